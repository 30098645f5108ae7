package com.lorvotor.faces.tree.event;

import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.TreeView;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

/**
 * Denotes a node has been collapsed.
 */
public class CollapseTreeNodeEvent extends FacesEvent
{
	private static final long serialVersionUID = 1L;
	/**
	 * Initializes a new instance of the CollapseTreeNodeEvent class.
	 * @param node TreeNode The collapsed node.
	 */
	public CollapseTreeNodeEvent(TreeNode node)
	{
		// The node becomes the event source; getComponent is overridden below, so this source is
		// only reachable through getTreeNode.
		super(node);
	}
	
	/**
	 * Decides the current phase.
	 * @return The PhaseID attribute.
	 */
	public PhaseId getPhaseId()
	{
		// Queued expand and collapse handling waits for the invoke application phase instead of
		// running while values are still being decoded.
		return PhaseId.INVOKE_APPLICATION;
	}

	/**
	 * Gets the node's parent TreeView.
	 * @return The UIComponent atribute.
	 */
	public UIComponent getComponent()
	{
		// Reports the owning tree rather than the node, so the tree is the component that
		// broadcasts to its listeners; returns null when the source is not a TreeNode.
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
	 * Gets the node.
	 * @return the node.
	 */
	public TreeNode getTreeNode()
	{
		TreeNode result = null;
		
		// Reads the source through super because this class's own getComponent returns the tree,
		// not the node.
		if (super.getComponent() instanceof TreeNode)
			result = (TreeNode)super.getComponent();
		
		return result;
	}
	
	public boolean isAppropriateListener(FacesListener facesListener)
	{
		return facesListener instanceof CollapseTreeNodeListener;
	}
	
	/**
	 * Processes the given listener for the current event.
	 * @param facesListener FacesListener The current listener.
	 */
	public void processListener(FacesListener facesListener)
	{
		((CollapseTreeNodeListener)facesListener).processCollapseTreeNode(this);
	}
}
