package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;

import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.junit.Test;

/** The page count that the pagers and the page slicing rest on. */
public class PageCountTest
{
	@Test
	public void pageCountFollowsWhatThePagesHold()
	{
		HtmlTreeView tree = new HtmlTreeView();
		for (int i = 0; i < 5; i++)
			tree.getChildren().add(new HtmlTreeNode("node"));
		assertEquals(1, tree.getPageCount());

		tree.setPageSize(2);
		assertEquals(3, tree.getPageCount());

		tree.setDataSource(new ListDataModel(List.of("a", "b", "c", "d")));
		assertEquals(2, tree.getPageCount());

		tree.setCustomPagingEnabled(true);
		tree.setItemCount(7);
		assertEquals(4, tree.getPageCount());
		tree.setItemCount(0);
		assertEquals(1, tree.getPageCount());
	}
}
