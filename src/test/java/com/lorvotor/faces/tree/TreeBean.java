package com.lorvotor.faces.tree;

import com.lorvotor.faces.tree.event.CollapseTreeNodeEvent;
import com.lorvotor.faces.tree.event.ExpandTreeNodeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

/** The session bean of the test pages: records what the tree calls. */
public class TreeBean
{
	private final List<String> log = new ArrayList<String>();

	public String getLog()
	{
		return String.join(",", log);
	}

	public void onExpand(ExpandTreeNodeEvent event)
	{
		log.add("expand:" + event.getTreeNode().getId());
	}

	public void onCollapse(CollapseTreeNodeEvent event)
	{
		log.add("collapse:" + event.getTreeNode().getId());
	}

	public void onAction(ActionEvent event)
	{
		log.add("action:" + event.getComponent().getId());
	}
}
