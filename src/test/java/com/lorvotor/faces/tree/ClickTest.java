package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** Clicking nodes: selection with the action listener and action, client handlers, links. */
public class ClickTest extends PageTestSupport
{
	@Test
	public void jspClickSelectsNodeAndRunsAction() throws Exception
	{
		selectAndAct("tree.jsp");
	}

	@Test
	public void faceletsClickSelectsNodeAndRunsAction() throws Exception
	{
		selectAndAct("tree.xhtml");
	}

	private void selectAndAct(String view) throws Exception
	{
		HtmlPage page = click(nodePart(open(view), "form:leaf", "span", 0));
		DomElement leaf = page.getElementById("form:leaf");
		// The built-in selected class comes first, followed by the node's extra class.
		assertEquals("igTreeNodeSelected mySelected", leaf.getAttribute("class"));
		// The tree keeps the id of its selected node in the oseid attribute.
		assertEquals("form:leaf", page.getElementById("form:tree").getAttribute("oseid"));
		// Selecting a node also moves focus to it.
		assertSame(leaf, page.getFocusedElement());
		assertEquals("action:leaf", page.getElementById("form:log").getTextContent());

		// a node with onClickLink posts from its onclick; its action "done" navigates
		assertEquals("#", page.getElementById("form:go").getAttribute("href"));
		// This click leaves the page, so the page returned here is the next one.
		page = click(nodePart(page, "form:go", "span", 0));
		assertEquals("Done", page.getTitleText());
	}

	/** nodeClicking is a literal handler name, nodeClicked one bound by an expression. */
	@Test
	public void clientHandlersRunWithoutPostBack() throws Exception
	{
		for (String view : new String[] { "tree.jsp", "tree.xhtml" })
		{
			HtmlPage page = open(view);
			// With allowClick false the nodeClicking handler cancels the click, so the node stays
			// unselected and nodeClicked does not fire.
			page.executeJavaScript("allowClick = false");
			assertSame(page, click(nodePart(page, "form:c1", "span", 0)));
			assertEquals("igTreeNode", page.getElementById("form:c1").getAttribute("class"));

			page.executeJavaScript("allowClick = true");
			assertSame(page, click(nodePart(page, "form:c1", "span", 0)));
			assertEquals("igTreeNodeSelected", page.getElementById("form:c1").getAttribute("class"));
			// There are two clicking events, one for each click, but clicked fires only for the
			// allowed one.
			assertEquals("init:form:tree,clicking:form:c1,clicking:form:c1,clicked:form:c1", clientEvents(page));
		}
	}

	@Test
	public void hrefNodeNavigatesAndDisabledNodeDoesNothing() throws Exception
	{
		HtmlPage page = open("tree.xhtml");
		// A disabled node neither posts nor logs an action.
		assertSame(page, click(nodePart(page, "form:dis", "span", 0)));
		assertEquals("", page.getElementById("form:log").getTextContent());

		// with a target the link opens that window and the node is selected in the page
		nodePart(page, "form:ext", "span", 0).click();
		assertEquals("Done", ((HtmlPage)browser.getWebWindowByName("extra").getEnclosedPage()).getTitleText());
		assertTrue(page.getElementById("form:ext").getAttribute("class").startsWith("igTreeNodeSelected"));

		assertEquals("Done", click(nodePart(page, "form:link", "span", 0)).getTitleText());
	}
}
