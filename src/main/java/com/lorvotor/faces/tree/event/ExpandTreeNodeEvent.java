package com.lorvotor.faces.tree.event;

import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.TreeView;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

/**
 * Expand node event. Fired when a node is expanded in order to display
 * its children.
 */
public class ExpandTreeNodeEvent extends FacesEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new event instance.
	 * @param treeNode The expanded node.
	 */
	public ExpandTreeNodeEvent(TreeNode treeNode)
	{
		// The node is stored as the event source and is later read back through getTreeNode.
		super(treeNode);
	}

	/**
	 * Returns the current phase id.
	 * @return INVOKE_APPLICATION.
	 */
	public PhaseId getPhaseId() 
	{
		// Listeners run in the invoke application phase, after decoding and model updates are
		// done.
		return PhaseId.INVOKE_APPLICATION;
	}

	/**
	 * Returns the UI component that fired the event.
	 * @return TreeView instance.
	 */
	public UIComponent getComponent() 
	{
		// Returns the owning tree, not the node, so the tree broadcasts the event; yields null
		// when there is no node or the node has no tree.
		return getTreeView();
	}
	
	private TreeView getTreeView() 
	{
		TreeView treeView = null;
		TreeNode treeNode = getTreeNode();
		if (treeNode != null)
			treeView = treeNode.getTreeView();
		
		return treeView;
	}
	
	/**
	 * Gets the current expanded node.
	 * @return The TreeNode instance.
	 */
	public TreeNode getTreeNode() 
	{
		TreeNode result = null;
		// super.getComponent is used because the override above returns the tree; any source that
		// is not a TreeNode yields null.
		if (super.getComponent() instanceof TreeNode)
			result = (TreeNode)super.getComponent();
		return result;
	}
	
	/**
	 * Checks if this listener is appropriate.
	 * @param facesListener
	 * @return true if the listener is ExpandTreeNodeListener.
	 */
	public boolean isAppropriateListener(FacesListener facesListener) 
	{
		// Only ExpandTreeNodeListener receives this event, which makes the cast in processListener
		// valid.
		return facesListener instanceof ExpandTreeNodeListener;
	}

	/**
	 * Processes the given listener.
	 * @param facesListener
	 */
	public void processListener(FacesListener facesListener) {
		((ExpandTreeNodeListener) facesListener).processExpandTreeNode(this);
	}
}
