package com.lorvotor.faces.tree.component.html;

import com.lorvotor.faces.tree.component.TreeViewClientEvents;

/**
 * Gets or sets the names of the JavaScript functions to call client-side when specific TreeView events fire.
 */
public class HtmlTreeViewClientEvents extends TreeViewClientEvents {		

	/**
	 * Shares the family of TreeViewClientEvents but registers under its own component type.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeViewClientEvents";	
	
	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.HtmlTreeViewClientEvents";	

	public static String RENDERER_TYPE = null;	

	public HtmlTreeViewClientEvents() {

		// The superclass constructor has already added the event names; this only resets the
		// renderer type to null.
		setRendererType(RENDERER_TYPE);		

	}

	public String getFamily() {
		
		return COMPONENT_FAMILY;
		
	}	
	
}
