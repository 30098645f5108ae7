package com.lorvotor.faces.tree.event;

import javax.faces.event.FacesListener;

/**
 * Event Listener for handling node expand events.
 *
 */
public interface ExpandTreeNodeListener extends FacesListener
{
	/**
	 * Processes the node expand event.
	 * 
	 * @param event The ExpandTreeNodeEvent to handle.
	 */
	public void processExpandTreeNode (ExpandTreeNodeEvent event);
}
