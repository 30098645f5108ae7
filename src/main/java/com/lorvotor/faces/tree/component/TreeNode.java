package com.lorvotor.faces.tree.component;

import com.lorvotor.faces.shared.component.DataListActionSource;
import com.lorvotor.faces.shared.event.PageChangeListener;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;

/**
 * The TreeNode component.  TreeNode is usually a child of {@link TreeView} or
 * another TreeNode, and is usually also a container for other TreeNode
 * components.
 */
public class TreeNode
extends DataListActionSource
implements javax.faces.component.ValueHolder
{
	/**
	 * COMPONENT_FAMILY and COMPONENT_TYPE hold the same string; getFamily returns the family
	 * constant.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeNode";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.TreeNode";
    public static final String FACET_BOTTOM_PAGER = "bottomPager";
    public static final String FACET_TOP_PAGER = "topPager";
    public static String RENDERER_TYPE = "com.lorvotor.faces.tree.TreeNodeRenderer";
    
    /**
     * Boolean properties are nullable so an unset local value can be told apart from an explicit
     * false; setSelected(false) puts selected back to null.
     */
    private Boolean bottomPagerRendered = null;
    private Converter converter = null;
    private Boolean disabled = null;
    private Boolean expanded = null;
    private String expandedIconUrl = null;
    private String iconUrl = null;
    private Boolean immediate = null;
    private Boolean selected = null;
    private String tooltip = null;
    private Boolean topPagerRendered = null;
    /**
     * The local value. When it is null, getValue falls back to the "value" expression. It is saved
     * in slot 14 of the state array.
     */
    private Object value;
    private String smartRefreshIds = null;
    private Boolean postOnNodeSelect = null;
    private Boolean onClickLink = null;
    
    /**
     * Creates a new instance of TreeNode that is initialized to its default
     * state.
     */
    public TreeNode()
    {
    	this.setRendererType( RENDERER_TYPE );
    }
    
    /**
     * Creates a new instance of TreeNode that is initialized with a text value.
     *
     * @param text the value property of the newly-created TreeNode component
     */
    public TreeNode( String text )
    {
    	this.setRendererType( RENDERER_TYPE );
    	this.setValue( text );
    }
    
    /**
     * Like {@link #TreeNode(java.lang.String)}, but also accepts icon image
     * URLs.
     *
     * @param text the text <code>String</code>
     * @param iconUrl the icon <code>String</code>
     * @param expandedIconUrl the expanded icon <code>String</code>
     */
    public TreeNode( String text, String iconUrl, String expandedIconUrl )
    {
        // iconUrl goes through its setter and expandedIconUrl straight to the field. Both only
        // assign, so their order relative to setValue does not matter.
        this.setIconUrl( iconUrl );
    	this.expandedIconUrl = expandedIconUrl;
    	this.setRendererType( RENDERER_TYPE );
    	this.setValue( text );
    }
    
    /**
     * Add an action listener.
     *
     * @param listener the <code>ActionListener</code>
     */
    public void addActionListener( ActionListener listener )
    {
    	this.addFacesListener( listener );
    }
    
    /**
     * Add a page change listener.
     *
     * @param listener the <code>PageChangeListener</code>
     */
    public void addPageChangeListener(PageChangeListener listener)
    {
    	this.addFacesListener( listener );
    }	
        
    /**
     * Broadcast the event to the superclass, then to the action source helper.
     *
     * @param event the <code>FacesEvent</code>
     */ 
    public void broadcast(FacesEvent event) throws AbortProcessingException
    {            
        // The superclass handles the event first and the action-source helper runs after it.
        // Swapping the two calls changes the order in which they see the event.
        super.broadcast(event);
        
        // execute UI logic via helper
        com.lorvotor.faces.shared.helpers.ActionSourceHelper.broadcast(this, this.getFacesContext(), event);         
        
    }
    
    /**
     * @return true if the bottom pager is rendered; the default is false
     */
    public boolean isBottomPagerRendered()
    {
    	FacesContext context = this.getFacesContext();
    	// The last argument is the fallback, so the bottom pager is off unless enabled.
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
    	        context, 
    	        this.bottomPagerRendered, 
    	        this.getUnifiedValueExpression( "bottomPagerRendered" ), 
    	        false );
    }
    
    /**
     * Return the registered {@link javax.faces.event.ActionListener}s.
     */
    public ActionListener[] getActionListeners()
    {
    	// The cast holds because getFacesListeners returns an array of the requested listener
    	// type.
    	return (ActionListener[])this.getFacesListeners( ActionListener.class );
    }
    
    /**
     * Return the bottom pager component.
     */
    public UIComponent getBottomPager()
    {
    	// The default pager is created lazily and registered as the facet, so later calls return
    	// that same instance rather than a new one.
    	UIComponent pager = this.getFacet( FACET_BOTTOM_PAGER );
    	if ( pager == null ) {
    		pager = this.getDefaultPager();
    		this.setBottomPager( pager );
    	}
    	// An id is assigned only when missing, so a user-supplied pager keeps its own id. The
    	// facet name doubles as the default id.
    	if ( pager.getId() == null ) {
    		pager.setId( FACET_BOTTOM_PAGER );
    	}
    	return pager;
    }

    /**
     * Return the converter.
     */
    public Converter getConverter()
    {
    	FacesContext facesContext = this.getFacesContext();
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
    	        facesContext, 
    	        this.converter, 
    	        this.getUnifiedValueExpression("converter") );
    }
    
    /**
     * Return the default pager component.
     */
    protected UIComponent getDefaultPager()
    {
    	// Called only when the pager facet is absent; subclasses can override it to supply another
    	// pager.
    	return new com.lorvotor.faces.shared.component.html.HtmlPager();
    }
    /**
     * Return the component family.
     */
    public String getFamily()
    {
    	return COMPONENT_FAMILY;
    }
    
    /**
     * @return the local value of this component
     */
    public java.lang.Object getLocalValue()
    {
    	return this.value;
    }
    
	    /**
	     * @return the tooltip for this component
	     */
	    public java.lang.String getTooltip() {
           return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
                getFacesContext(),
                this.tooltip,
                this.getUnifiedValueExpression("tooltip"));
		    
	    }
    
    /**
     * @return true if the top pager is rendered; the default is true
     */
    public boolean isTopPagerRendered()
    {
    	FacesContext context = this.getFacesContext();
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        context, 
    	        this.topPagerRendered,
    	        this.getUnifiedValueExpression( "topPagerRendered" ), 
    	        true );
    }
    
    /**
     * Return the top pager component.
     */
    public UIComponent getTopPager()
    {
    	// Same lazy creation as getBottomPager, with the top facet name as the default id.
    	UIComponent pager = this.getFacet( FACET_TOP_PAGER );
    	if ( pager == null ) {
    		pager = this.getDefaultPager();
    		this.setTopPager( pager );
    	}
    	if ( pager.getId() == null ) {
    		pager.setId( FACET_TOP_PAGER );
    	}
    	return pager;
    }
        
	public TreeView getTreeView()
	{
		// Looks through ancestors, so nested nodes still reach the enclosing TreeView. Callers in
		// this class check the result for null.
		return (TreeView)com.lorvotor.faces.shared.helpers.UIComponentHelper.findComponentUpward( this, TreeView.class );
	}
        
	/**
	 * Returns the local value, or the value of the "value" expression when
	 * no local value is set.
	 *
	 * @return the <code>value</code> for this component
	 */
    public Object getValue()
    {
    	// A non-null local value always wins. Only a null one consults the "value" expression, and
    	// the result stays null when there is no expression.
    	Object result = value;
    	if (result == null) {
		UnifiedValueExpression ve = getUnifiedValueExpression("value");
    		if (ve != null) {
			result = ve.getValue(getFacesContext());
		}
	}

    	return result;
    }
    
    /**
     * @return true if this node is disabled, false otherwise
     */
    public boolean isDisabled()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        this.getFacesContext(), 
    	        this.disabled, 
    	        this.getUnifiedValueExpression("disabled"), 
    	        false );
    }
    	    
     /**
     * @return true if this node is in an expanded state, false otherwise
     */
    public boolean isExpanded()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        this.getFacesContext(), 
    	        this.expanded, 
    	        this.getUnifiedValueExpression("expanded"), 
    	        false );
    }
    
    /**
     * @return the expanded icon URL
     */
    public java.lang.String getExpandedIconUrl()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        this.getFacesContext(),
    	        this.expandedIconUrl, 
    	        this.getUnifiedValueExpression("expandedIconUrl") );
    }
    
    /**
     * @return the icon URL
     */
    public java.lang.String getIconUrl() {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        this.getFacesContext(),
    	        this.iconUrl,
    	        this.getUnifiedValueExpression("iconUrl") );
    }
    
    /**
     * @return true if this component is immediate; the default is false
     */
    public boolean isImmediate()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
    	        this.getFacesContext(),
    	        this.immediate,
    	        this.getUnifiedValueExpression( "immediate" ),
    	        false );
    }
    
    /**
     * @return true if this node is a root node, false otherwise
     */
    public boolean isRoot()
    {
    	    
    	// if the parent is a treeview, this is a root node
        return this.getParent() instanceof TreeView;
    }
    
    /**
     * @return true if this node is selected, false otherwise
     */
    public boolean isSelected()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
    	        this.getFacesContext(), 
    	        this.selected, 
    	        this.getUnifiedValueExpression("selected"), 
    	        false );
    }
	    
     
    /**
     * Queues a {@link javax.faces.event.FacesEvent} to this component
     *
     * @param event the <code>FacesEvent</code> to be queued
     */
    public void queueEvent(FacesEvent event)
    {
        // queue the event via helper
        com.lorvotor.faces.shared.helpers.ActionSourceHelper.queueEvent( this, this.getFacesContext(), event ); 
    	// The helper sees the event before the superclass queues it.
    	super.queueEvent(event);
    	
    }
    
    /**
     * Remove an action listener.
     *
     * @param listener the <code>ActionListener</code>
     */
    public void removeActionListener(ActionListener listener)
    {
    	this.removeFacesListener( listener );
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState( FacesContext context, Object state )
    {
        // Slot indexes must match saveState exactly, and slot 0, the superclass state, is restored
        // first. A new property needs a slot in both methods and a larger array.
        Object[] values = (Object[])state;
        
        super.restoreState( context, values[0] );
        this.unifiedAction = (UnifiedMethodExpression)this.restoreAttachedState( context, values[1] );
        this.unifiedActionListener = (UnifiedMethodExpression)this.restoreAttachedState( context, values[2] );
        this.bottomPagerRendered = (Boolean)values[3];
        this.converter = (Converter)this.restoreAttachedState( context, values[4] );
        this.disabled = (Boolean)values[5];
        this.expanded = (Boolean)values[6];
        this.expandedIconUrl = (String)values[7];
        this.iconUrl = (String)values[8];
        this.immediate = (Boolean)values[9];
        this.selected = (Boolean)values[10];
        this.topPagerRendered = (Boolean)values[11];
        this.tooltip = (String)values[12];
        this.smartRefreshIds = (String)values[13];
        this.value = values[14];
        this.postOnNodeSelect = (Boolean)values[15];
        this.onClickLink = (Boolean)values[16];
    }
    
    /**
     * {@inheritDoc}
     */
    public Object saveState( FacesContext context )
    {
        // There are seventeen slots: 0 is the superclass state, 1 and 2 hold the action and
        // action-listener expressions, and 3 to 16 hold this class's fields. The length must cover
        // the highest index that restoreState reads.
        Object[] values = new Object[17];
        
        values[0] = super.saveState( context );
        // Method expressions and the converter go through attached-state handling; Booleans,
        // Strings and the value are stored as they are.
        values[1] = this.saveAttachedState( context, this.unifiedAction );
        values[2] = this.saveAttachedState( context, this.unifiedActionListener );
        values[3] = this.bottomPagerRendered;
        values[4] = this.saveAttachedState( context, this.converter );
        values[5] = this.disabled;
        values[6] = this.expanded;
        values[7] = this.expandedIconUrl;
        values[8] = this.iconUrl;
        values[9] = this.immediate;
        values[10] = this.selected;
        values[11] = this.topPagerRendered;
        values[12] = this.tooltip;
        values[13] = this.smartRefreshIds;
        values[14] = this.value;
        values[15] = this.postOnNodeSelect;
        values[16] = this.onClickLink;

        return values;
    }
    
    /**
     * set the bottom pager rendered attribute 
     */
    public void setBottomPagerRendered( boolean rendered )
    {
    	this.bottomPagerRendered = new Boolean( rendered );
    }
    
    /**
     * set the bottom pager facet
     */
    public void setBottomPager( UIComponent pager )
    {
    	com.lorvotor.faces.shared.helpers.UIComponentHelper.setFacet( this, FACET_BOTTOM_PAGER, pager );
    }
    
    /**
     * set the converter
     */
    public void setConverter( Converter converter )
    {
    	this.converter = converter;
    }
    
    /**
     * set the disabled state
     */
    public void setDisabled( boolean disabled )
    {
    	this.disabled = new Boolean( disabled );
    }
    
	/**
	 * set the expanded state
 	 */
	public void setExpanded( boolean expanded )
 	{
		this.expanded = new Boolean( expanded );
 	}
        
    /**
     * set the expanded state's icon URL
     */
    public void setExpandedIconUrl( String url )
    {
    	this.expandedIconUrl = url;
    }
        
    /**
     * set the icon URL
     */
    public void setIconUrl( String url )
    {
    	this.iconUrl = url;
    }
    
    /**
     * set immediate
     */
    public void setImmediate( boolean immediate )
    {
    	this.immediate = new Boolean( immediate );
    }
        
    /**
     * set selected
     */
    public void setSelected( boolean selected )
    {
    	// Selecting is exclusive within the tree: every node the TreeView reports as selected is
    	// cleared first. Deselecting clears the local value to null rather than storing false.
    	if ( selected ) {
    		TreeView tree = this.getTreeView();
    		
    		// deselect the other selected tree nodes
    		if ( tree != null ) {
    			// This list is a new snapshot, so clearing nodes while iterating does not disturb
    			// it. It holds only the topmost selected node of each branch and may include this
    			// node, which is selected again below.
    			List selectedNodes = tree.getSelectedNodes();
    			if ( selectedNodes != null ) {
    				Iterator nodes = selectedNodes.iterator();
    				while ( nodes.hasNext() ) {
    					TreeNode node = (TreeNode)nodes.next();
    					node.setSelected( false );
    				}
    			}
    		}
    		
    		// now select yourself
    		this.selected = new Boolean( selected );
    	} else {
    		// if deselecting, clear the local value
    		this.selected = null;
    	}
    }
    
    /**
     * set the tooltip
     */
    public void setTooltip( String tooltip )
    {
    	this.tooltip = tooltip;
    }
        
        
    /**
     * set the top pager rendered state
     */
    public void setTopPagerRendered( boolean rendered )
    {
    	this.topPagerRendered = new Boolean( rendered );
    }
    
    /**
     * set the top pager facet
     */
    public void setTopPager( UIComponent pager )
    {
    	com.lorvotor.faces.shared.helpers.UIComponentHelper.setFacet( this, FACET_TOP_PAGER, pager );
    }
        
    /**
     * Sets the component's value
     */
    public void setValue( Object value )
    {
    	this.value = value;
    }
    
    /**
     * @return the smartRefreshIds
     */
    public String getSmartRefreshIds() {
        return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
                this.getFacesContext(), 
                this.smartRefreshIds, 
                this.getUnifiedValueExpression("smartRefreshIds"));
    }

    /**
     * Sets the smart refresh ids.
     * @param smartRefreshIds  <code>String</code>
     */
    public void setSmartRefreshIds(String smartRefreshIds) {
        this.smartRefreshIds = smartRefreshIds;
    }    
    
    public boolean isDataBindingRequired()
    {
        // Null means never set and reads as false.
        return this.dataBindingRequired != null ? this.dataBindingRequired.booleanValue() : false;
    }
    
    /**
     * set the postOnNodeSelect
     */
    public void setPostOnNodeSelect( boolean value )
    {
    	this.postOnNodeSelect = new Boolean( value );
    }
    
    /**
     * @return the postOnNodeSelect
     */
    public boolean getPostOnNodeSelect() {
    	// The fallback is true, so this is on unless it is turned off.
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
    	        this.getFacesContext(), 
    	        this.postOnNodeSelect, 
    	        this.getUnifiedValueExpression("postOnNodeSelect"), 
    	        true );
    }
    
    public void setOnClickLink( boolean value )
    {
        this.onClickLink = new Boolean( value );
    }
    
    public boolean isOnClickLink()
    {
        // With no local value or expression, the enclosing TreeView's onClickLinks decides. A node
        // outside any tree falls back to false.
        return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
                this.getFacesContext(), 
                this.onClickLink,
                getUnifiedValueExpression( "onClickLink" ), 
                this.getTreeView() != null && this.getTreeView().isOnClickLinks() );
    }    
}
