package com.lorvotor.faces.tree.component;

import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.component.html.HtmlPager;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.event.CollapseTreeNodeEvent;
import com.lorvotor.faces.tree.event.CollapseTreeNodeListener;
import com.lorvotor.faces.tree.event.ExpandTreeNodeEvent;
import com.lorvotor.faces.tree.event.ExpandTreeNodeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

/**
 * Root container for TreeNode children. It applies expand and collapse events to its nodes and
 * finds the selection by scanning them.
 */
public class TreeView
extends DataList
{
	/**
	 * Represents this component's component family.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeView";
	/**
	 * Represents this component's component type.
	 */
	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.TreeView";
	/**
	 * Represents the default renderer type for this component.
	 */
	public static String RENDERER_TYPE = "com.lorvotor.faces.tree.TreeViewRenderer";

	/**
	 * Represents this component's bottom pager facet.
	 */
	public static final String FACET_BOTTOM_PAGER = "bottomPager";

	/**
	 * Represents this component's top pager facet.
	 */
	public static final String FACET_TOP_PAGER = "topPager";

	private Boolean bottomPagerRendered = null;
	
	/**
	 * The listeners are stored as unified expressions. The MethodBinding getters and setters
	 * convert on every call.
	 */
	private UnifiedMethodExpression collapseTreeNodeListener = null;
	private String expandedIconUrl = null;
	private UnifiedMethodExpression expandTreeNodeListener = null;
        private String iconUrl = null;
	private Boolean topPagerRendered = null;
        private Boolean onClickLinks = null;
	
	/**
	 * Creates a new instance of TreeView that is initialized to its default
	 * state.
	 */
	public TreeView()
	{
		this.expandedIconUrl = null;
		this.iconUrl = null;
                this.setRendererType( RENDERER_TYPE );
	}
	
	/**
	 * Add a collapse tree node listener.
	 * 
	 * @param listener
	 *            the <code>CollapseTreeNodeListener</code>
	 */
	public void addCollapseTreeNodeListener( com.lorvotor.faces.tree.event.CollapseTreeNodeListener listener )
	{
		this.addFacesListener( listener );
	}
	
	/**
	 * Add an expand tree node listener.
	 * 
	 * @param listener
	 *            the <code>ExpandTreeNodeListener</code>
	 */
	public void addExpandTreeNodeListener( com.lorvotor.faces.tree.event.ExpandTreeNodeListener listener )
	{
		this.addFacesListener( listener );
	}
        
	/**
	 * Broadcast the event to the superclass, then handle expand and collapse
	 * tree node events.
         * @param event the <code>FacesEvent</code>
	 */
	public void broadcast( FacesEvent event ) throws AbortProcessingException
	{
                // Expand and collapse handling runs only after the superclass has processed the
                // event.
                super.broadcast( event );
                
		if ( event instanceof ExpandTreeNodeEvent ) {
			broadcastExpandTreeNodeEvent( (ExpandTreeNodeEvent)event );
		}
		if ( event instanceof CollapseTreeNodeEvent ) {
			broadcastCollapseTreeNodeEvent( (CollapseTreeNodeEvent)event );
		}		
	}
	
	private void broadcastCollapseTreeNodeEvent( CollapseTreeNodeEvent event )
	{
		if ( event != null ) {
			TreeNode treeNode = event.getTreeNode();
			if ( treeNode != null ) {
				// The node is collapsed before the listener method runs, so the listener already
				// sees the new state. A null event or node skips both steps.
				treeNode.setExpanded( false );
				
		        UnifiedMethodExpression mb = this.getUnifiedCollapseTreeNodeListener();
		        if ( mb != null ) {
		            mb.invoke( this.getFacesContext(), new Object[] { event } );
		        }		
			}
		}
	}
	
	private void broadcastExpandTreeNodeEvent( ExpandTreeNodeEvent event )
	{
		if ( event != null ) {
			TreeNode treeNode = event.getTreeNode();
			if ( treeNode != null ) {
				// The node is expanded before the listener method runs. A null event or node skips
				// both steps.
				treeNode.setExpanded( true );
				
		        UnifiedMethodExpression mb = this.getUnifiedExpandTreeNodeListener();
		        if ( mb != null ) {
		            mb.invoke( this.getFacesContext(), new Object[] { event } );
		        }
			}
		}
	}
	
	public void fireCollapseTreeNodeEvent( TreeNode node )
	{
		CollapseTreeNodeEvent event = new CollapseTreeNodeEvent( node );
		// The node's expanded state changes only when the queued event is broadcast, not here.
		this.queueEvent( event );
	}
	
	public void fireExpandTreeNodeEvent( TreeNode node )
	{
		ExpandTreeNodeEvent event = new ExpandTreeNodeEvent( node );
		this.queueEvent( event );
	}
        
	/**
	 * Same lazy creation and default id as in TreeNode: the default pager is stored as the facet
	 * and keeps any id it already has.
	 */
	public UIComponent getBottomPager()
	{
		UIComponent pager = this.getFacet(FACET_BOTTOM_PAGER);
		if (pager == null) {
			pager = this.getDefaultPager();
			this.setBottomPager(pager);
		}
		if (pager.getId() == null) {
			pager.setId(FACET_BOTTOM_PAGER);
		}
		return pager;
	}
	
    public MethodBinding getCollapseTreeNodeListener()
    {
    	// This builds a MethodBinding from the stored expression on each call, for callers using
    	// the older API.
    	return com.lorvotor.faces.shared.version.UnificationHelper.convertToMethodBinding( this.getFacesContext(), collapseTreeNodeListener );
    }
	
    public UnifiedMethodExpression getUnifiedCollapseTreeNodeListener()
    {
        return collapseTreeNodeListener;
	}
    
    public String getExpandedIconUrl()
    {
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        this.getFacesContext(),
    	        this.expandedIconUrl, 
    	        this.getUnifiedValueExpression("expandedIconUrl") );
    }
	
	public CollapseTreeNodeListener[] getCollapseTreeNodeListeners()
	{
		return (CollapseTreeNodeListener[])this.getFacesListeners( CollapseTreeNodeListener.class );
	}
		
	/**
	 * Return the default pager component.
	 */
	protected UIComponent getDefaultPager()
	{
		// Called only when a pager facet is absent; subclasses can override it.
		return new HtmlPager();
	}
	
    /**
     * Return the expand tree node listener {@link javax.faces.el.MethodBinding}
     * @return the expand tree node listener
     */
    public MethodBinding getExpandTreeNodeListener()
    {
    	return com.lorvotor.faces.shared.version.UnificationHelper.convertToMethodBinding( this.getFacesContext(), expandTreeNodeListener );
    }
    
    /**
     * Return the expand tree node listener {@link UnifiedMethodExpression}
     * @return the expand tree node listener
     */
    public UnifiedMethodExpression getUnifiedExpandTreeNodeListener()
    {
        return expandTreeNodeListener;
    }
    
    public java.lang.String getIconUrl() {
        return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty(
                this.getFacesContext(),
                this.iconUrl,
                this.getUnifiedValueExpression("iconUrl") );
    }
    
    /**
     * @return true if top pager is rendered, false otherwise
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
     * set the bottom pager rendered state
     */
    public void setBottomPagerRendered( boolean rendered )
    {
    	this.bottomPagerRendered = new Boolean( rendered );
    }

	/**
	 * Return the expand tree node listeners
	 * 
	 * @return the registered expand tree node listeners
	 */
	public ExpandTreeNodeListener[] getExpandTreeNodeListeners()
	{
		return (ExpandTreeNodeListener[])this.getFacesListeners( ExpandTreeNodeListener.class );
	}

    /**
     * @see javax.faces.component.UIComponent#getFamily()
     * @return the family of this component
     */
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }
    
    /**
     * @return true if the bottom pager is rendered; the default is false
     */
    public boolean isBottomPagerRendered()
    {
    	FacesContext context = this.getFacesContext();
    	return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
    	        context, 
    	        this.bottomPagerRendered,
    	        this.getUnifiedValueExpression("bottomPagerRendered"), 
    	        false );
    }
    
    /**
     * Returns the first selected node, or null if none is selected
     */
    public TreeNode getSelectedNode()
    {
    	// Returns the first node in depth-first child order, not the first node selected.
    	TreeNode result = null;
    	List selectedNodes = this.getSelectedNodes();
    	if ( selectedNodes != null && ! selectedNodes.isEmpty() ) {
    		result = (TreeNode)selectedNodes.get( 0 );
    	}
    	return result;
    }
    
    /**
     * Returns all selected nodes
     */
    public List getSelectedNodes()
    {
    	// A new list is built on every call and wrapped read-only. Callers may change the
    	// selection while iterating it, and later changes do not show up in an earlier result.
    	List selectedNodes = this.getSelectedNodes( this );
    	
    	// make sure not to modify
    	return Collections.unmodifiableList( selectedNodes );
    }
    
    /**
     * Depth-first over TreeNode children only. Children of other types are skipped along with
     * everything under them. A selected node's descendants are not searched, so each branch
     * contributes at most its topmost selected node.
     */
    private List getSelectedNodes( UIComponent node )
    {
    	List selectedNodes = new ArrayList();
    	if ( node != null ) {
    		for ( Iterator kids = node.getChildren().iterator(); kids.hasNext(); ) {
    			Object kid = kids.next();
    			if ( kid instanceof TreeNode ) {
    				TreeNode treeNode = (TreeNode)kid;
    				if ( treeNode.isSelected() ) {
    					selectedNodes.add( treeNode );
    				} else {
    					// this node not selected, check its descendants
    					selectedNodes.addAll( this.getSelectedNodes( treeNode ) );
    				}
    			}
    		}
    	}
    	return selectedNodes;
    }
	
	/**
	 * Return the top pager component.
	 */
	public UIComponent getTopPager()
	{
		UIComponent pager = this.getFacet(FACET_TOP_PAGER);
		if (pager == null) {
			pager = this.getDefaultPager();
			this.setTopPager(pager);
		}
		if (pager.getId() == null) {
			pager.setId(FACET_TOP_PAGER);
		}
		return pager;
	}
        
    /**
     * Removes a collapse tree node listener.
     *
     * @param listener the <code>CollapseTreeNodeListener</code>
     */
    public void removeCollapseTreeNodeListener( CollapseTreeNodeListener listener )
    {
        this.removeFacesListener( listener );
    }
    
    /**
     * Removes an expand tree node listener.
     *
     * @param listener the <code>ExpandTreeNodeListener</code>
     */    
    public void removeExpandTreeNodeListener( ExpandTreeNodeListener listener )
    {
        this.removeFacesListener( listener );
    }

    /**
     * @see javax.faces.component.UIComponent#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState( FacesContext context, Object state )
    {
        // Slot indexes must match saveState, with slot 0 holding the superclass state.
        Object[] values = (Object[]) state;
        super.restoreState( context, values[0] );
        this.bottomPagerRendered = (Boolean)values[1];
	this.collapseTreeNodeListener = (UnifiedMethodExpression)this.restoreAttachedState( context, values[2] );
	this.expandedIconUrl = (String)values[3];
	this.expandTreeNodeListener = (UnifiedMethodExpression)this.restoreAttachedState( context, values[4] );
	this.iconUrl = (String)values[5];
        this.topPagerRendered = (Boolean)values[6];
        this.onClickLinks = (Boolean)values[7];
    }
    
    public Object saveState( FacesContext context )
    {
        // There are eight slots, with slot 0 for the superclass. Indexes must match restoreState,
        // and the array grows with any new property.
        Object[] values = new Object[8];
        values[0] = super.saveState( context );
        values[1] = this.bottomPagerRendered;
        values[2] = this.saveAttachedState( context, collapseTreeNodeListener );
	values[3] = this.expandedIconUrl;
        values[4] = this.saveAttachedState( context, expandTreeNodeListener );
	values[5] = this.iconUrl;
        values[6] = this.topPagerRendered;
        values[7] = this.onClickLinks;
        
        return values;
    }
    
    /**
     * set the bottom pager component
     */
    public void setBottomPager( UIComponent pager )
    {
    	com.lorvotor.faces.shared.helpers.UIComponentHelper.setFacet( this, FACET_BOTTOM_PAGER, pager );
    }
    
    public void setCollapseTreeNodeListener( MethodBinding mb )
    {
    	// Both setter forms write the same field, so the last call wins.
    	this.collapseTreeNodeListener = com.lorvotor.faces.shared.version.UnificationHelper.convertToMethodExpression( this.getFacesContext(), mb );
    }
    
    public void setCollapseTreeNodeListener( UnifiedMethodExpression mb )
    {
        this.collapseTreeNodeListener = mb;
    }
    
    public void setExpandedIconUrl( String iconUrl )
    {
    	this.expandedIconUrl = iconUrl;
    }
	
    /**
     * Sets the expand tree node listener instance.
     */
    public void setExpandTreeNodeListener( MethodBinding methodBinding )
    {
    	this.expandTreeNodeListener = com.lorvotor.faces.shared.version.UnificationHelper.convertToMethodExpression( this.getFacesContext(), methodBinding );
    }
    
    /**
     * Sets the expand tree node listener instance.
     */
    public void setExpandTreeNodeListener( UnifiedMethodExpression methodBinding )
    {
        this.expandTreeNodeListener = methodBinding;
    }    
    
    public void setIconUrl( String iconUrl )
    {
        this.iconUrl = iconUrl;
    }
        
    /**
     * set the top pager rendered state
     */
    public void setTopPagerRendered( boolean rendered )
    {
    	this.topPagerRendered = new Boolean( rendered );
    }
    
    /**
     * set the top pager component
     */
    public void setTopPager( UIComponent pager )
    {
    	com.lorvotor.faces.shared.helpers.UIComponentHelper.setFacet( this, FACET_TOP_PAGER, pager );
    }
        
    public TreeViewClientEvents getClientEvents() {
           
        // the client events will be added as children
        List list = this.getChildren();
        
        // rifle through and look for the first one
        for ( int i = 0; i < list.size(); i++ ) {
            
            // Only direct children are searched. The first TreeViewClientEvents found is returned
            // and any later ones are ignored.
            Object obj = list.get( i );
            
            if (obj instanceof TreeViewClientEvents) {
                return (TreeViewClientEvents) obj;
            }   
        }
    
        // client events element not found
        return null;    
    }
    
    public void setOnClickLinks( boolean value )
    {
        this.onClickLinks = new Boolean( value );
    }
    
    public boolean isOnClickLinks()
    {
        // The fallback is false. TreeNode.isOnClickLink uses this value as its own default.
        return com.lorvotor.faces.shared.helpers.DataBindingHelper.getBoundProperty( 
                this.getFacesContext(), 
                this.onClickLinks,
                getUnifiedValueExpression( "onClickLinks" ), 
                false );
    }
    
}
