/*
 * Checks that clicking nodes on smart.xhtml goes through a smart refresh: the page object stays
 * the same while the action log, the selection classes and the client request events update. It
 * also checks that the view state field ends up with a value different from the one first loaded.
 */
package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** Selecting a node through a smart refresh, without reloading the page. */
public class SmartRefreshTest extends PageTestSupport
{
	@Test
	public void clickRefreshesListedElementsOnly() throws Exception
	{
		HtmlPage page = open("smart.xhtml");
		String state = page.getElementByName("javax.faces.ViewState").getAttribute("value");

		// assertSame shows no new page was loaded; the click updated the current one in place.
		assertSame(page, click(nodePart(page, "form:s1", "span", 0)));
		assertEquals("action:s1", page.getElementById("form:out").getTextContent());
		assertEquals("igTreeNodeSelected", page.getElementById("form:s1").getAttribute("class"));
		assertEquals("requesting:form:s1,completed:form:s1", clientEvents(page));

		assertSame(page, click(nodePart(page, "form:s2", "span", 0)));
		assertEquals("action:s1,action:s2", page.getElementById("form:out").getTextContent());
		// Selecting s2 takes the selection class off s1 in the refreshed markup.
		assertEquals("igTreeNode", page.getElementById("form:s1").getAttribute("class"));
		// A changed view state value shows the refresh replaced the hidden state field too.
		assertEquals(false, state.equals(page.getElementByName("javax.faces.ViewState").getAttribute("value")));
	}
}
