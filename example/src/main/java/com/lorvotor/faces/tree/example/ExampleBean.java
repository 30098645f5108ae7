package com.lorvotor.faces.tree.example;

import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.event.CollapseTreeNodeEvent;
import com.lorvotor.faces.tree.event.ExpandTreeNodeEvent;

import javax.faces.event.ActionEvent;

/**
 * The session bean of the example pages: the message the page shows of what the tree did last.
 */
public class ExampleBean
{
	private String message = "Expand or collapse a node, or click one.";

	public String getMessage()
	{
		return message;
	}

	public void onExpand(ExpandTreeNodeEvent event)
	{
		message = "Expanded " + event.getTreeNode().getValue();
	}

	public void onClick(ActionEvent event)
	{
		// The cast holds only when the event's source is a TreeNode; an ActionEvent from any other
		// component throws ClassCastException.
		message = "Clicked " + ((TreeNode)event.getComponent()).getValue();
	}

	public void onCollapse(CollapseTreeNodeEvent event)
	{
		message = "Collapsed " + event.getTreeNode().getValue();
	}
}
