/*
 * Backs the test pages: it supplies data models and fixed display values, and collects entries
 * from the tree's listeners, actions and the Recorder in one list, which getLog joins with commas
 * for the pages to show.
 */
package com.lorvotor.faces.tree;

import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.tree.event.CollapseTreeNodeEvent;
import com.lorvotor.faces.tree.event.ExpandTreeNodeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

/** The session bean of the test pages: records what the tree calls. */
public class TreeBean
{
	private final List<String> log = new ArrayList<String>();
	/**
	 * PagingTest reads these five rows as r1 to r5 across the pages of the data-bound tree.
	 */
	private final DataModel rows = new ListDataModel(List.of("r1", "r2", "r3", "r4", "r5"));
	private final DataModel pageRows = new ListDataModel(List.of("p1", "p2"));

	public DataModel getRows()
	{
		return rows;
	}

	public DataModel getPageRows()
	{
		return pageRows;
	}

	public double getAmount()
	{
		return 1234.5;
	}

	public boolean isShowPager()
	{
		return true;
	}

	/** The name of the page's nodeClicked handler, bound by an expression. */
	public String getClickedHandler()
	{
		return "clicked";
	}

	public String getLog()
	{
		// With no entries this returns an empty string, which the tests expect when nothing ran.
		return String.join(",", log);
	}

	public void add(String entry)
	{
		log.add(entry);
	}

	public void onExpand(ExpandTreeNodeEvent event)
	{
		log.add("expand:" + event.getTreeNode().getId());
	}

	public void onCollapse(CollapseTreeNodeEvent event)
	{
		log.add("collapse:" + event.getTreeNode().getId());
	}

	public void onPageChange(PageChangeEvent event)
	{
		// For example, moving from the first page to the second logs page:0>1.
		log.add("page:" + event.getOldPageIndex() + ">" + event.getNewPageIndex());
	}

	public void onAction(ActionEvent event)
	{
		// The entry uses the id of the component that fired, such as action:leaf for the node with
		// id leaf.
		log.add("action:" + event.getComponent().getId());
	}
}
