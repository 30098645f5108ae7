/*
 * Loads tree.jsp and tree.xhtml and checks the same rendered markup for both. It covers the tree
 * and node classes, a license notice placed before the tree, which nodes are rendered, formatted
 * node text, junction and icon URLs that load with status 200, a single script and stylesheet
 * include, and the init script that registers the client handlers.
 */
package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** The tree's markup from the real renderers, in a JSP page and in a Facelets page. */
public class TreePageTest extends PageTestSupport
{
	@Test
	public void jspPageShowsTree() throws Exception
	{
		assertTree(open("tree.jsp"));
	}

	@Test
	public void faceletsPageShowsTree() throws Exception
	{
		assertTree(open("tree.xhtml"));
	}

	private void assertTree(HtmlPage page) throws Exception
	{
		DomElement tree = page.getElementById("form:tree");
		assertEquals("igTreeView myTree", tree.getAttribute("class"));
		assertTrue(page.asNormalizedText().contains("WebTree: this product is unlicensed."));
		// The notice must come before the tree element in the page source, not merely appear
		// somewhere on the page.
		assertTrue(page.asXml().indexOf("igLicenseNotice") < page.asXml().indexOf("id=\"form:tree\""));

		// nodes of expanded nodes are there, children of collapsed ones are not
		assertNotNull(page.getElementById("form:a"));
		assertNull(page.getElementById("form:a1"));
		assertEquals("igTreeNode myNode", page.getElementById("form:root").getAttribute("class"));
		assertEquals("igTreeNodeDisabled", page.getElementById("form:dis").getAttribute("class"));
		// TreeBean's 1234.5 is rendered with a grouping separator, as "1,234.5".
		assertEquals("1,234.5", nodePart(page, "form:amount", "span", 0).getTextContent());

		DomElement root = page.getElementById("form:root");
		String junction = root.getElementsByTagName("img").get(0).getAttribute("src");
		assertTrue(junction.startsWith("/app/WebTree/igwt_junctionExpanded.gif"));
		assertTrue(page.getElementById("form:a").getElementsByTagName("img").get(0).getAttribute("src")
				.startsWith("/app/WebTree/igwt_junctionCollapsed.gif"));
		String icon = root.getElementsByTagName("img").get(1).getAttribute("src");
		assertTrue(icon.startsWith("/app/img/leaf.gif"));
		// Each URL is requested for real, including the one in the tree's ociTreeNode attribute,
		// so a wrong resource path fails here.
		for (String url : new String[] { junction, icon, tree.getAttribute("ociTreeNode") })
			assertEquals(200, status(page, url));

		// the scripts and stylesheet once a page, the init script with the client events
		assertEquals(1, page.getByXPath("//script[contains(@src,'igf_tree.js')]").size());
		assertEquals(1, page.getByXPath("//link[contains(@href,'igf_tree.css')]").size());
		// Each quoted entry pairs a client event with the name of the page handler it calls.
		assertTrue(page.asXml().contains(
				"ig.tree.initTree(\"form:tree\", [\"nodeExpanding:expanding:0\",\"nodeExpanded:expanded:0\",\"initialize:treeInit:0\"]);"));
		// Loading the page runs only the initialize handler, so the recorded events hold just the
		// init entry.
		assertEquals("init:form:tree", clientEvents(page));
	}
}
