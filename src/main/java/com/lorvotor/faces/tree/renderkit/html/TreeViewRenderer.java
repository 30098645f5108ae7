package com.lorvotor.faces.tree.renderkit.html;

import com.lorvotor.faces.shared.component.Pager;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;
import com.lorvotor.faces.shared.renderkit.html.StyleRenderer;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.TreeView;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.lorvotor.faces.tree.component.html.HtmlTreeViewClientEvents;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.DataModel;

public class TreeViewRenderer extends BaseHtmlRenderer {
    private static final String JAVASCRIPT_LIBRARY_WEBTREE = "igf_tree.js";
    protected static final String TYPE_TREEVIEW = "TreeView";
    protected static final String PRODUCT_NAME = "WebTree";    
    
    private static final String STYLESHEET_WEBTREE = "igf_tree.css";
    
    //default icons
    private static final String ICON_FOLDER_COLLAPSED = "igwt_folderCollapsed.gif";
    private static final String ICON_FOLDER_EXPANDED = "igwt_folderExpanded.gif";
    protected static final String ICON_JUNCTION_COLLAPSED = "igwt_junctionCollapsed.gif";
    protected static final String ICON_JUNCTION_EXPANDED = "igwt_junctionExpanded.gif";
    protected static final String ICON_JUNCTION = "igwt_junction.gif";

    //CSS styles
    private static final String DEFAULT_CSSCLASS_TREE_NODE = "igTreeNode";  
    private static final String DEFAULT_CSSCLASS_TREE_NODE_HOVER = "igTreeNodeHover"; 
    private static final String DEFAULT_CSSCLASS_TREE_NODE_SELECTED = "igTreeNodeSelected"; 
    private static final String DEFAULT_CSSCLASS_TREE_NODE_DISABLED = "igTreeNodeDisabled"; 
    
    private static final String DEFAULT_CSSCLASS_TREE_VIEW = "igTreeView"; 

    // property names for communication with smart refresh
    private static final String PROPERTY_TREE_NODE_EXPANDED_ICON = "oeiTreeNode";
    private static final String PROPERTY_TREE_NODE_COLLAPSED_ICON = "ociTreeNode";

    private static final String PROPERTY_JUNCTION_EXPANDED_ICON = "ojeiTreeNode";
     private static final String PROPERTY_JUNCTION_COLLAPSED_ICON = "ojciTreeNode";
     private static final String PROPERTY_IMMEDIATE_COLLAPSE_TREE_NODE_EVENT = "igImmediateTreeNodeCollapseEvent";

    /**
     * Returns the tree nodes CSS class name, based on the TreeView's "nodeStyleClass" property
     * and the default "igTreeNode" class.
     * 
     * @param tree instance of HtmlTreeView, may be null.
     * @return the CSS class name for tree nodes
     */
    protected static String getCssClass_nodes(HtmlTreeView tree) {        
    
        String styleClass = null;
        if(tree!= null)
        	styleClass = tree.getNodeStyleClass();
        return getCssClass(tree, styleClass, DEFAULT_CSSCLASS_TREE_NODE);
    }
    
    /**
     * Returns the CSS class name of a TreeNode's disabled style, based on the default
     * "igTreeNodeDisabled" class.
     *
     * @param tree instance of HtmlTreeView
     * @return the CSS class name for disabled tree nodes
     */
    protected static String getCssClass_nodesDisabled(HtmlTreeView tree) {        
    
        // Disabled nodes take no style class from the tree, only the default class.
        return getCssClass(tree, null, DEFAULT_CSSCLASS_TREE_NODE_DISABLED);
    }    
    
    /**
     * Returns the CSS class name of a TreeNode's selected style, based on the "nodeSelectedStyleClass"
     * property and the default "igTreeNodeSelected" class.
     *
     * @param tree instance of HtmlTreeView
     * @return the CSS class name for selected tree nodes
     */
    protected static String getCssClass_nodesSelected(HtmlTreeView tree) {                            
        // Unlike getCssClass_nodes, this dereferences the tree directly, so the tree must not be
        // null.
        return getCssClass(tree, tree.getNodeSelectedStyleClass(), DEFAULT_CSSCLASS_TREE_NODE_SELECTED);
    }
    
   /**
     * Gets the url of the image icon for an open folder in the WebTree control. First check the "expandedIconUrl" property
     * of the given WebTree (passed in). If that gives no url, returns the default folder expanded icon.
     * @param context The current faces context.
     * @param tree The HtmlTree to gather the property details from.
     * @return An <code>Object</code> to be returned to the Smart Refresh client that holds the expanded icon for the given <code>HtmlTree</code>.
     */
    protected static String getExpandedIcon(FacesContext context, TreeView tree) {
        String icon = null;
        if (tree != null) {
            icon = getImageUrl(context, tree.getExpandedIconUrl());            
        }
        
        
        if (icon==null && context != null) {
            // use default
            icon = getImageUrl(context, ICON_FOLDER_EXPANDED, PRODUCT_NAME);
        }
        
        return icon;
    }
    
    /**
     * Gets the url of the image icon for a closed folder in the WebTree control. First check the "iconUrl" property
     * of the given WebTree (passed in). If that gives no url, returns the default folder collapsed icon.
     * @param context The current faces context.
     * @param tree The HtmlTree to gather the property details from.
     * @return An <code>Object</code> to be returned to the Smart Refresh client that holds the collapsed icon for the given <code>HtmlTree</code>.
     */
    protected static String getIcon(FacesContext context, TreeView tree) {
        String icon = null;
        if (tree != null) {
            icon = getImageUrl(context, tree.getIconUrl());
        }
        
        if (icon==null && context != null) {
            // use default
            icon = getImageUrl(context, ICON_FOLDER_COLLAPSED, PRODUCT_NAME);
        }
        
        return icon;
    }
    
    /** 
     * Called by Faces - rendering. 
     * */
    public void encodeBegin (FacesContext context, UIComponent component) throws IOException {
        if( context == null || component == null ) 
        	return;        
        
        if( !component.isRendered() ) { 
            return;            
        }        
        
        if( !(component instanceof HtmlTreeView) ) {
            return;            
        }
        
        HtmlTreeView tree = (HtmlTreeView)component;
        
        ResponseWriter writer = context.getResponseWriter();
        // The license check is skipped on smart refresh responses and runs on full page renders
        // only.
        if (!SmartRefreshManager.getCurrentInstance().isSmartRefresh(context)) {
            checkLicense(context, PRODUCT_NAME);
        }
        
        // NOTE: always write the bootstrap
         writeIgfBootstrap(context, writer);   
         writeResource(context, writer, JAVASCRIPT_LIBRARY_WEBTREE, PRODUCT_NAME);
         writeResource(context, writer, STYLESHEET_WEBTREE, PRODUCT_NAME);
        
        writer.startElement("div", component);
                    
        // Write the style based on container resizing options
        
        this.writeAttribute(writer, "style", this.getCurrentCssStyle(tree), "style");
        this.writeAttribute(writer, "class", this.getCurrentCssClass(tree), "styleClass");
        writeJsUiComponent(writer, context, component, TYPE_TREEVIEW);
        
        // write the icons properties so that they all get exposed to the Smart Refresh on the client  
        writeURIAttribute(writer,PROPERTY_TREE_NODE_EXPANDED_ICON, getExpandedIcon(context, tree),"");          
        writeURIAttribute(writer,PROPERTY_TREE_NODE_COLLAPSED_ICON, getIcon(context, tree), "");
        writeURIAttribute(writer,PROPERTY_JUNCTION_EXPANDED_ICON, getImageUrl(context, ICON_JUNCTION_EXPANDED, PRODUCT_NAME), "");
        writeURIAttribute(writer,PROPERTY_JUNCTION_COLLAPSED_ICON, getImageUrl(context, ICON_JUNCTION_COLLAPSED, PRODUCT_NAME), "");
        
        writeAttribute(writer, "odcTreeNode", getCssClass_nodes(tree), null);
        writeAttribute(writer, "ohcTreeNode", getCssClass_nodesHover(tree), null);
        writeAttribute(writer, "oscTreeNode", getCssClass_nodesSelected(tree), null);
        // Only the first entry of the selected-node list is sent. The attribute holds null when
        // nothing is selected.
        writeAttribute(writer, "oseid", getSelectedNodeId(tree, context), null);

        // if unified event handling is enabled send this property to javascript
        if (tree.getUnifiedCollapseTreeNodeListener() != null) {
            writeAttribute(writer, PROPERTY_IMMEDIATE_COLLAPSE_TREE_NODE_EVENT, "true", null);    
        }                
    }

    /** 
     * Called by Faces - rendering. 
     * */
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    	if( context == null || component == null ) 	
    		return;
    	
    	if( !component.isRendered() ) { 
    		return;            
    	}        
    	
    	if( !(component instanceof HtmlTreeView) ) {
    		return;            
    	}
    	
    	HtmlTreeView tree = (HtmlTreeView)component;
    	
    	ResponseWriter writer = context.getResponseWriter();
    	
    	// render top pager
    	writeTopPager(context, tree, writer);
    	
    	// render the items
    	this.renderChildren(context, component);
    	
    	// render bottom pager
    	writeBottomPager(context, tree, writer);
    }

    public void renderChildren(FacesContext context, UIComponent component) throws IOException {
        if (!(component instanceof HtmlTreeView)) {
            return;            
        }
        
        HtmlTreeView tree = (HtmlTreeView)component;
        
        // check if the tree is data source driven
        DataModel dataModel = tree.getDataSource();
        
        // if data source present call the parent rendering logic which renders using the data model
        if (dataModel != null) {
            super.renderChildren(context, component);
        }
        // render the items one after another 
        else {            
            List children = component.getChildren();
            int startIndex = 0;
            int endIndex = 0;
            // check if paging is enabled
            if (tree.getPageSize() == 0) {
                // paging is disabled
                startIndex = 0;
                endIndex = children.size();
            }
            else {
                // paging is enabled
                startIndex = tree.getPageIndex() * tree.getPageSize();
                // Paging slices the direct children: page index 2 with page size 10 renders
                // children 20 through 29. The end index can run past the list, so the loop below
                // also stops at children.size(). A page index past the last page renders nothing.
                endIndex = startIndex + tree.getPageSize();          
            }
    
            // render the current page
            for (int i = startIndex; i < endIndex && i < children.size();i++) {
                UIComponent kid = (UIComponent)children.get(i);
                // Null entries in the child list are skipped rather than failing the whole render.
                if (kid != null) {
                    kid.encodeBegin(context);
                    // A child's own children are encoded here only if that child renders them
                    // itself. Otherwise only its begin and end are written.
                    if (kid.getRendersChildren()) {
                        kid.encodeChildren(context);
                    }
                    kid.encodeEnd(context);
                }
            }
        }
    }

    /** 
     * Called by Faces - rendering. 
     * */
    public void encodeEnd (FacesContext context, UIComponent component)
        throws IOException {
        if( context == null || component == null ) 	
            return;
        
        if( !component.isRendered() ) { 
            return;            
        }        
        
        if( !(component instanceof HtmlTreeView) ) {
            return;            
        }
        
        HtmlTreeView treeView = (HtmlTreeView)component;

        ResponseWriter writer = context.getResponseWriter();
        
        //write the eventQueue
        this.writeEventQueue(context, writer, treeView);
        
        // The event queue is written before the div closes, so it sits inside the tree's element.
        writer.endElement("div");

        // Focus is set after the div closes and before the init script is written.
        setFocus(context, treeView);
        
        // retrieve the client events from the children
            Object child = UIComponentHelper.getChildFromClass(component, HtmlTreeViewClientEvents.class);
            
        HtmlTreeViewClientEvents clientEvents = null;
            // Only the first child of the client-events class is used. If there is none, the
            // client gets null for its events.
            if ((child != null) && (child instanceof HtmlTreeViewClientEvents)) {
            clientEvents = (HtmlTreeViewClientEvents)child;
            }
            
            // create the main function 
        String jsCode;
            // Builds a call such as ig.tree.initTree("form:tree", null). When a client-events
            // child exists, its event list is passed inside brackets in place of null.
            jsCode = "ig.tree.initTree(";
            jsCode += "\"" + component.getClientId(context) + "\", ";
            if (clientEvents == null) {
                jsCode += "null";
            }
            else {
                jsCode += "[" + clientEvents.getEventsAsList() + "]";  
            }
            jsCode += ");";
        
        // write JavaScript that initializes the tree on the client
        this.writeJavascriptEmbededOnLoad(context, writer, jsCode);
    }

    protected void setFocus(FacesContext context, TreeView treeView) throws IOException{
        // set focus to child Node (JS function)
        if (context != null && treeView != null) {
           // Focus moves only on a full page render, and only when the event came from a
           // descendant of this tree. Smart refresh responses leave focus where it is.
           if (!SmartRefreshManager.getCurrentInstance().isSmartRefresh(context)){
               if (this.isDescendantSourceOfEvent(context, treeView)) {
                   // focus should be set
                   UIComponent childNode = treeView.getSelectedNode();
                   if (childNode != null) {
                       super.setFocus(context, childNode);
                   }
               } 
           }
        }
    }

    /**
     * Returns null for a null tree instead of the default hover class.
     */
    protected String getCssClass_nodesHover(HtmlTreeView tree) {
        String result = null; 
        if (tree != null)
        	result =  getCssClass(tree, tree.getNodeHoverStyleClass(), DEFAULT_CSSCLASS_TREE_NODE_HOVER);
        return result;
    }
    
    protected String getCurrentCssClass(HtmlTreeView treeView) {
        return getCssClass(treeView, treeView.getStyleClass(), DEFAULT_CSSCLASS_TREE_VIEW);
    }
    
    protected String getCurrentCssStyle(HtmlTreeView treeView) {
        // The tree's inline style is passed through the scrollable-style helper before being
        // written to the root div.
        return StyleRenderer.getScrollableStyle(treeView.getStyle());
    }
    
    /**
     * Returns true so that Faces calls encodeChildren here, where paging and pagers are applied,
     * instead of encoding the children itself.
     */
    public boolean getRendersChildren() {
        return true;
    }
    
    /**
     * Returns the client id of the first selected node, or null when the tree is null, has no
     * selection, or the first entry is null.
     */
    private String getSelectedNodeId(HtmlTreeView tree, FacesContext context) {
        String result = null;
        
        if (tree != null) {
            List selectedNodes = tree.getSelectedNodes();
            
            if (selectedNodes != null && !selectedNodes.isEmpty()) {
                TreeNode node = (TreeNode)selectedNodes.get(0);                
                
                if (node != null) {
                   result = node.getClientId(context);
                }
            }
        } 
        
        return result;
    }
    
    private void writeBottomPager(FacesContext context, HtmlTreeView tree, ResponseWriter writer) throws IOException {
        // Pagers are written only when there is more than one page and that pager is switched on.
        // The wrapping div is emitted even if the pager is not a Pager.
        if(tree.getPageCount() > 1 && tree.isBottomPagerRendered()) {
            UIComponent pagerComp = tree.getBottomPager();
            writer.startElement("div", null);
            
            if (pagerComp instanceof Pager) {
                Pager pager = (Pager)pagerComp;
                // The handler and callback are set again on every render, so they always carry the
                // tree's current client id.
                String clientEventHandler = "ig.tree.raiseTreeClientEvent(\"" + tree.getClientId(context) + "\",\"pageChange\", null, null, null);";
                pager.setClientEventHandler(clientEventHandler);
                pager.setCallBack("ig.tree.raiseTreeEdClientEvent(" + "\"" + tree.getClientId(context) + "\");");
            }
            
            UIComponentHelper.renderComponent(context, pagerComp);
            writer.endElement("div");
        }
    }
    
    private void writeTopPager(FacesContext context, HtmlTreeView tree, ResponseWriter writer) throws IOException {
        if (tree.getPageCount() > 1 && tree.isTopPagerRendered()) {
            UIComponent pagerComp = tree.getTopPager();          
            writer.startElement("div", null);
            
            if (pagerComp instanceof Pager) {
                Pager pager = (Pager)pagerComp;
                String clientEventHandler = "ig.tree.raiseTreeClientEvent(\"" + tree.getClientId(context) + "\",\"pageChange\", null, null, null);";
                pager.setClientEventHandler(clientEventHandler);            
                pager.setCallBack("ig.tree.raiseTreeEdClientEvent(" + "\"" + tree.getClientId(context) + "\");");
            }
            UIComponentHelper.renderComponent(context, pagerComp);
            writer.endElement("div");
        }
    }
    
}
