/*
 * Drives java.xhtml, whose trees come from JavaTreeBean. It checks that a tree built in Java
 * expands, selects and collapses while its Recorder logs, that a MethodBinding listener set in
 * Java reports its expression text and runs on expand, and that flags set directly and through an
 * expression survive state saving.
 */
package com.lorvotor.faces.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** Trees built in Java and shown through binding, and the TreeView API used from Java. */
public class JavaTreeTest extends PageTestSupport
{
	@Test
	public void javaBuiltTreeExpandsAndSelects() throws Exception
	{
		HtmlPage page = open("java.xhtml");
		assertNull(page.getElementById("form:jc1"));
		// Image 1 inside a node is its icon; the path set in Java comes out prefixed with the /app
		// context path.
		assertTrue(nodePart(page, "form:jroot", "img", 1).getAttribute("src").startsWith("/app/img/leaf.gif"));

		page = click(nodePart(page, "form:jroot", "img", 0));
		assertNotNull(page.getElementById("form:jc1"));
		assertTrue(nodePart(page, "form:jroot", "img", 1).getAttribute("src").startsWith("/app/img/open.gif"));
		assertEquals("listener expand:jroot", page.getElementById("form:log").getTextContent());

		page = click(nodePart(page, "form:jc2", "span", 0));
		// The text is the selected node's value followed by the size of the selection, here a
		// single node.
		assertEquals("Java child 2 of 1", page.getElementById("form:selected").getTextContent());
		assertTrue(page.getElementById("form:jc2").getAttribute("class").startsWith("igTreeNodeSelected"));

		page = click(nodePart(page, "form:jroot", "img", 0));
		assertNull(page.getElementById("form:jc1"));
		// Only the kept Recorder logs, once for the expand and once for the collapse.
		assertEquals("listener expand:jroot,listener collapse:jroot", page.getElementById("form:log").getTextContent());
	}

	@Test
	public void methodBindingListenerIsInvokedOnExpand() throws Exception
	{
		HtmlPage page = open("java.xhtml");
		assertEquals("#{treeBean.onExpand}", page.getElementById("form:listener").getTextContent());
		page = click(nodePart(page, "form:mroot", "img", 0));
		assertNotNull(page.getElementById("form:mc1"));
		assertEquals("expand:mroot", page.getElementById("form:log").getTextContent());
	}

	@Test
	public void flagsComponentFromItsType() throws Exception
	{
		// The first pair is the unset flags and the second the restored ones, as built by
		// JavaTreeBean.getFlags.
		assertEquals("false false true true", open("java.xhtml").getElementById("form:flags").getTextContent());
	}
}
