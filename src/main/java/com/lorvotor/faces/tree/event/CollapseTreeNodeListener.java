package com.lorvotor.faces.tree.event;

import javax.faces.event.FacesListener;

/**
 * Implements an interface for processing of the CollapseTreeNodeEvent.
 */
public interface CollapseTreeNodeListener extends FacesListener
{
	/**
	 * Processes a CollapseTreeNode event
	 * @param event the CollapseTreeNodeEvent instance.
	 */
	public void processCollapseTreeNode (CollapseTreeNodeEvent event);
}
