/*
 * Tests the pagers a tree renders, whose ids are the tree's or a node's client id with _topPager
 * or _bottomPager appended. It covers moving a tree to another page, paging a node's children, and
 * trees bound to a DataModel, one of them with custom paging. The helpers locate a pager, assert
 * its class, and choose the link whose text is a page number.
 */
package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** Paging the nodes of a tree and of a node, and trees bound to a data source. */
public class PagingTest extends PageTestSupport
{
	@Test
	public void treePagesWithBothPagers() throws Exception
	{
		HtmlPage page = open("paging.jsp");
		assertNotNull(page.getElementById("form:n2"));
		assertNull(page.getElementById("form:n3"));
		// The pager's text runs its page numbers together, so three pages read "123".
		assertEquals("123", pager(page, "form:paged_topPager").asNormalizedText());

		page = click(pageLink(page, "form:paged_bottomPager", "2"));
		assertNull(page.getElementById("form:n2"));
		assertNotNull(page.getElementById("form:n3"));
		// Page indexes in the log start at zero, so clicking the link labelled 2 logs 0>1.
		assertEquals("page:0>1", page.getElementById("form:log").getTextContent());
		assertEquals("changed:form:paged", clientEvents(page));
	}

	@Test
	public void nodePagesItsChildren() throws Exception
	{
		HtmlPage page = click(pageLink(open("paging.xhtml"), "form:paged_topPager", "2"));
		assertNotNull(page.getElementById("form:b2"));
		// For this node only the top pager is expected; no bottom pager is rendered for it.
		assertNull(page.getElementById("form:big_bottomPager"));

		page = click(pageLink(page, "form:big_topPager", "2"));
		assertNull(page.getElementById("form:b2"));
		assertNotNull(page.getElementById("form:b3"));
		assertNotNull(page.getElementById("form:n3"));
	}

	@Test
	public void dataBoundTreeShowsRowsOfPage() throws Exception
	{
		HtmlPage page = open("paging.xhtml");
		assertEquals("r1 r2", rows(page, "form:data"));
		// The custom-paged tree shows two rows yet four pages, so its page count does not come
		// from the number of rows it holds.
		assertEquals("p1 p2", rows(page, "form:custom"));
		assertEquals("1234", pager(page, "form:custom_topPager").asNormalizedText());

		page = click(pageLink(page, "form:data_topPager", "3"));
		// Page 1 shows r1 and r2, so pages hold two rows and the five rows make three pages, the
		// last holding only r5.
		assertEquals("r5", rows(page, "form:data"));
	}

	private static String rows(HtmlPage page, String treeId)
	{
		StringBuilder text = new StringBuilder();
		for (DomElement label : page.getElementById(treeId).getElementsByTagName("span"))
			if ("label".equals(label.getAttribute("class")))
				text.append(text.length() > 0 ? " " : "").append(label.getTextContent());
		return text.toString();
	}

	private static DomElement pager(HtmlPage page, String pagerId)
	{
		DomElement pager = page.getElementById(pagerId);
		// Every lookup through this helper also checks that the element really is a pager.
		assertTrue(pager.getAttribute("class").equals("igPager"));
		return pager;
	}

	private static HtmlElement pageLink(HtmlPage page, String pagerId, String number)
	{
		for (DomElement link : pager(page, pagerId).getElementsByTagName("a"))
			if (link.getTextContent().equals(number))
				return (HtmlElement)link;
		// Fails the test, naming the pager, when no link has that number, instead of returning
		// null.
		throw new AssertionError("no link " + number + " in " + pagerId);
	}
}
