package com.lorvotor.faces.tree.component;

import com.lorvotor.faces.shared.component.ClientEventsBase;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import java.util.ArrayList;

/**
 * Gets or sets the names of the JavaScript functions to call client-side when specific TreeView events fire.
 */
public class TreeViewClientEvents extends ClientEventsBase {
	
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeViewClientEvents";
	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.TreeViewClientEvents";

	public static String RENDERER_TYPE = null;	
	
	/**
	 * Order must match the property ids below: the name at position n belongs to
	 * NumberOfProperties + n.
	 */
	private static String[] _namesLocal = { "nodeCollapsed", "nodeCollapsing", "nodeExpanded", "nodeExpanding", "pageChanged", "pageChanging", "AjaxRequesting", "AjaxResponseCompleted", "nodeClicking", "nodeClicked" };		
	
	// Event Handler property ids
	private static final int NodeCollapsedID = ClientEventsBase.NumberOfProperties + 0;
	/**
	 * Each id is offset past the base class properties, so the local events never collide with ids
	 * owned by ClientEventsBase.
	 */
	private static final int NodeCollapsingID = ClientEventsBase.NumberOfProperties + 1;
	private static final int NodeExpandedID = ClientEventsBase.NumberOfProperties + 2;
	private static final int NodeExpandingID = ClientEventsBase.NumberOfProperties + 3;
	private static final int PageChangedID = ClientEventsBase.NumberOfProperties + 4;
	private static final int PageChangingID = ClientEventsBase.NumberOfProperties + 5;
	private static final int AjaxRequestingID = ClientEventsBase.NumberOfProperties + 6;
	private static final int AjaxResponseCompletedID = ClientEventsBase.NumberOfProperties + 7;
	private static final int NodeClickingID = ClientEventsBase.NumberOfProperties + 8;
	private static final int NodeClickedID = ClientEventsBase.NumberOfProperties + 9;
	
	// Add new items below this point - increase local number first
	private static final int NumberOfPropertiesLocal = 10;
	/**
	 * Subclasses adding events start their ids from this total, the same way this class starts
	 * from the base total.
	 */
	protected static int NumberOfProperties = ClientEventsBase.NumberOfProperties + NumberOfPropertiesLocal;
	
	
	protected int getNumberOfProperties() {
		
		return NumberOfProperties;
		
	}	

	public TreeViewClientEvents() {

		// Names are appended to the base list, keeping their index aligned with the offset ids
		// above.
		addNames(_namesLocal);
		setRendererType(RENDERER_TYPE);		

	}
	
	
	public String getFamily() {
		
		return COMPONENT_FAMILY;
		
	}	
	
	
	/**
	 * Return the non empty properties as a list of comma separated name/value pairs
	 * @return String
	 * @exclude
	 */
	public String getEventsAsList() {
		
		String res = "";
		// The list index doubles as the property id, so names and property slots must stay in the
		// same order.
		ArrayList list = this.getClientEventNameList();
        boolean hasValue = false;
		int i=list.size();
		String evtValue;
		String evtName;
		// Walks from the last name back to index 0, so the output lists events in reverse of
		// registration order.
		while (i-- > 0) {
			evtValue = this.getProperty(i);
			evtName = (String) list.get(i);
			// An empty string counts as unset and is skipped, except for "drop"; getProperty is
			// expected never to return null here.
			if (evtValue.length() > 0) {
                // A comma is added only between entries, never before the first.
                if (hasValue) res += (",");
				hasValue = true;
				// Entries take the form "name:handler:flag", with flag 1 only for "drop"; for
				// example nodeClicked with handler f gives "nodeClicked:f:0".
				if (evtName.equals("drop"))
					res += ("\"" + evtName + ":" + evtValue + ":1\"");
				else
					res += ("\"" + evtName + ":" + evtValue + ":0\"");
			}
			else if (evtName.equals("drop")) {
        // "drop" is always emitted, even without a handler, as "drop::1".
        if (hasValue) res += (",");
        hasValue = true;
        res += ("\"" + evtName + "::1\"");
			}
		}

	// If no client events, return the "drop" event
	if (list.size() == 0) res = "\"drop::1\"";
		
		return res;
	}
	
	// Event properties
	
   	/**
	* This event occurs when the node has completed collapsing and the children are no longer visible.
	* @return
	*/
	public String getNodeCollapsed() {
		
		// A local value set through the setter is used; otherwise the bound value expression is
		// evaluated.
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeCollapsedID), getUnifiedValueExpression("nodeCollapsed"));		
		
	}

	/**
	* This event occurs when the node is collapsing and the children are still visible.
	* @return
	*/
	public String getNodeCollapsing() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeCollapsingID), getUnifiedValueExpression("nodeCollapsing"));		
		
	}

	   	
	/**
	* This event occurs when all of the node's children have become visible.
	* @return 
	*/
	public String getNodeExpanded() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeExpandedID), getUnifiedValueExpression("nodeExpanded"));		
		
	}

	/**
	* This event occurs when the children are becoming visible for the first time.
	* @return
	*/
	public String getNodeExpanding() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeExpandingID), getUnifiedValueExpression("nodeExpanding"));		
		
	}
	
	
	   	
	/**
	 * This event occurs when the current page number of the displayed data changes.
	 * @return
	 */
	public String getPageChanged() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(PageChangedID), getUnifiedValueExpression("pageChanged"));		
		
	}

	/**
	 * This event occurs when the current page number of the displayed data is changing.
	 * @return
	 */
	public String getPageChanging() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(PageChangingID), getUnifiedValueExpression("pageChanging"));		
		
	}
	
	   	
	/**
	 * This event occurs when an ajax request is being issued.
	 * @return
	 */
	public String getAjaxRequesting() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(AjaxRequestingID), getUnifiedValueExpression("ajaxRequesting"));		
		
	}

	/**
	 * This event occurs when an ajax request has completed.
	 * @return
	 */
	public String getAjaxResponseCompletedID() {
		
		// Reads the property named ajaxResponseCompleted although the getter name ends in ID.
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(AjaxResponseCompletedID), getUnifiedValueExpression("ajaxResponseCompleted"));		
		
	}
	
	/**
	* This event occurs when the node is clicked.
	* @return
	*/
	public String getNodeClicking() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeClickingID), getUnifiedValueExpression("nodeClicking"));		
		
	}


   
	/**
	* This event occurs when the node has been clicked.
	* @return
	*/
	public String getNodeClicked() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), getProperty(NodeClickedID), getUnifiedValueExpression("nodeClicked"));		
		
	}
	
	// Event properties
	
	
   	/**
   	 * Sets the name of the JavaScript function to call client-side when the <se>nodeCollapsed</se> event fires
   	 * @param nodeCollapsed
   	 */
	 public void setNodeCollapsed(String nodeCollapsed) {
	
		setProperty(NodeCollapsedID, nodeCollapsed);
		
	}

   	/**
   	 * Sets the name of the JavaScript function to call client-side when the <se>nodeCollapsing</se> event fires
   	 * @param nodeCollapsing
   	 */
	 public void setNodeCollapsing(String nodeCollapsing) {
	
		setProperty(NodeCollapsingID, nodeCollapsing);
		
	}

   	/**
   	 * Sets the name of the JavaScript function to call client-side when the <se>nodeExpanded</se> event fires
   	 * @param nodeExpanded
   	 */
	 public void setNodeExpanded(String nodeExpanded) {
	
		setProperty(NodeExpandedID, nodeExpanded);
		
	}
	
   	/**
   	 * Sets the name of the JavaScript function to call client-side when the <se>nodeExpanding</se> event fires
   	 * @param nodeExpanding
   	 */
	 public void setNodeExpanding(String nodeExpanding) {
	
		setProperty(NodeExpandingID, nodeExpanding);
		
	}	
	
	
	
	/**
	 * Sets the name of the JavaScript function to call client-side when the <se>pageChanged</se> event fires
	 * @param pageChanged
	 */
	 public void setPageChanged(String pageChanged) {
	
		setProperty(PageChangedID, pageChanged);
		
	}

	/**
	 * Sets the name of the JavaScript function to call client-side when the <se>pageChanging</se> event fires
	 * @param pageChanging
	 */
	 public void setPageChanging(String pageChanging) {
	
		setProperty(PageChangingID, pageChanging);
		
	}	
	
	
	/**
	 * Sets the name of the JavaScript function to call client-side when the <se>ajaxRequesting</se> event fires
	 * @param ajaxRequesting
	 */
	 public void setAjaxRequesting(String ajaxRequesting) {
	
		setProperty(AjaxRequestingID, ajaxRequesting);
		
	}

	/**
	 * Sets the name of the JavaScript function to call client-side when the <se>ajaxResponseCompleted</se> event fires
	 * @param ajaxResponseCompleted
	 */
	 public void setAjaxResponseCompleted(String ajaxResponseCompleted) {
	
		setProperty(AjaxResponseCompletedID, ajaxResponseCompleted);
		
	}	
	
	/**
	* Sets the name of the JavaScript function to call client-side when the <se>nodeClicking</se> event fires.
	* @param nodeClicking
	*/
	 public void setNodeClicking(String nodeClicking) {
	
		setProperty(NodeClickingID, nodeClicking);
		
	}

   
	/**
	 * Sets the name of the JavaScript function to call client-side when the <se>nodeClicked</se> event fires.
	 * @param nodeClicked
	 */
	 public void setNodeClicked(String nodeClicked) {
	
		setProperty(NodeClickedID, nodeClicked);
		
	}
	 
}
