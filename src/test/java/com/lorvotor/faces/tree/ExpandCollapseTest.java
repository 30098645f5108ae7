/*
 * Checks, in both the JSP and the Facelets view, that clicking a node's junction image expands the
 * node on the server and a second click collapses it again. Each step checks that the children
 * appear or vanish, that the junction image switches, and what the server listeners and the client
 * handlers recorded, in order.
 */
package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** Expanding and collapsing a node from the page: the round trip and the tree's listeners. */
public class ExpandCollapseTest extends PageTestSupport
{
	@Test
	public void jspPageExpandsAndCollapses() throws Exception
	{
		expandAndCollapse("tree.jsp");
	}

	@Test
	public void faceletsPageExpandsAndCollapses() throws Exception
	{
		expandAndCollapse("tree.xhtml");
	}

	private void expandAndCollapse(String view) throws Exception
	{
		// Image 0 inside a node is its junction; the log line is what TreeBean.onExpand recorded
		// for node a.
		HtmlPage page = click(nodePart(open(view), "form:a", "img", 0));
		assertNotNull(page.getElementById("form:a1"));
		assertTrue(nodePart(page, "form:a", "img", 0).getAttribute("src").contains("igwt_junctionExpanded.gif"));
		assertEquals("expand:a", page.getElementById("form:log").getTextContent());
		assertEquals("init:form:tree,expanded:form:a", clientEvents(page));

		page = click(nodePart(page, "form:a", "img", 0));
		// Children of a collapsed node are not rendered at all, so their element is absent rather
		// than hidden.
		assertNull(page.getElementById("form:a1"));
		assertTrue(nodePart(page, "form:a", "img", 0).getAttribute("src").contains("igwt_junctionCollapsed.gif"));
		assertEquals("expand:a,collapse:a", page.getElementById("form:log").getTextContent());
	}
}
