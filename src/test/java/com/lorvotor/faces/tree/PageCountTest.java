package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;

import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import org.junit.Test;

/** The page count rules that no page test takes: no page size, and no items with custom paging. */
public class PageCountTest
{
	@Test
	public void pageCountIsOneWithoutPageSizeOrItems()
	{
		HtmlTreeView tree = new HtmlTreeView();
		for (int i = 0; i < 5; i++)
			tree.getChildren().add(new HtmlTreeNode("node"));
		// Without a page size, all five nodes make one page.
		assertEquals(1, tree.getPageCount());

		tree.setPageSize(2);
		tree.setCustomPagingEnabled(true);
		tree.setItemCount(0);
		// With custom paging the item count decides, not the child count, and zero items still
		// give one page.
		assertEquals(1, tree.getPageCount());
	}
}
