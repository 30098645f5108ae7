/*
 * Builds the trees of java.xhtml in Java and exercises the tree API from Java code. getTree and
 * getMethodBindingTree create their HtmlTreeView on the first call and return that same instance
 * afterwards, and the setters let a component binding store the view's tree back. Events reach the
 * TreeBean either through a Recorder object or through a MethodBinding to its onExpand method, and
 * getSelected, getListenerExpression and getFlags turn API results into text the page shows for
 * JavaTreeTest to check.
 */
package com.lorvotor.faces.tree;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.tree.component.TreeNode;
import com.lorvotor.faces.tree.component.TreeViewAutoPostBackFlags;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.lorvotor.faces.tree.event.CollapseTreeNodeEvent;
import com.lorvotor.faces.tree.event.CollapseTreeNodeListener;
import com.lorvotor.faces.tree.event.ExpandTreeNodeEvent;
import com.lorvotor.faces.tree.event.ExpandTreeNodeListener;

import java.io.Serializable;

import javax.faces.context.FacesContext;

/** The request bean of java.xhtml: trees built in Java, and the TreeView API used from Java. */
public class JavaTreeBean
{
	private HtmlTreeView tree;
	private HtmlTreeView methodBindingTree;

	public HtmlTreeView getTree()
	{
		if (tree == null)
		{
			tree = new HtmlTreeView();
			// The first image path is the icon shown while the node is collapsed and the second
			// the one shown once it is expanded, as JavaTreeTest checks.
			HtmlTreeNode root = node("jroot", new HtmlTreeNode("Java root", "/img/leaf.gif", "/img/open.gif"));
			root.getChildren().add(node("jc1", new HtmlTreeNode("Java child 1")));
			root.getChildren().add(node("jc2", new HtmlTreeNode("Java child 2")));
			tree.getChildren().add(root);
			// One Recorder serves as the expand listener and, because it implements both
			// interfaces, also receives collapse events; the other is registered only to be
			// removed.
			Recorder kept = new Recorder();
			Recorder removed = new Recorder();
			// a listener object gets each tree event it implements a listener for
			tree.addExpandTreeNodeListener(kept);
			tree.addCollapseTreeNodeListener(removed);
			// The removal must undo the add: JavaTreeTest sees exactly one collapse entry, so a
			// leftover registration would show up as a second one.
			tree.removeCollapseTreeNodeListener(removed);
		}
		return tree;
	}

	public void setTree(HtmlTreeView tree)
	{
		this.tree = tree;
	}

	public HtmlTreeView getMethodBindingTree()
	{
		if (methodBindingTree == null)
		{
			methodBindingTree = new HtmlTreeView();
			HtmlTreeNode root = node("mroot", new HtmlTreeNode("Bound root"));
			root.getChildren().add(node("mc1", new HtmlTreeNode("Bound child")));
			methodBindingTree.getChildren().add(root);
			// The listener is given as expression text turned into a MethodBinding;
			// getListenerExpression reads the same text back, and an expand then logs through
			// TreeBean.onExpand.
			methodBindingTree.setExpandTreeNodeListener(FacesContext.getCurrentInstance().getApplication()
					.createMethodBinding("#{treeBean.onExpand}", new Class[] { ExpandTreeNodeEvent.class }));
		}
		return methodBindingTree;
	}

	public void setMethodBindingTree(HtmlTreeView methodBindingTree)
	{
		this.methodBindingTree = methodBindingTree;
	}

	/**
	 * Sets the id so the client ids come out as form:jroot, form:jc1 and so on, and returns the
	 * node so creating it and naming it fit in one expression.
	 */
	private static HtmlTreeNode node(String id, HtmlTreeNode node)
	{
		node.setId(id);
		return node;
	}

	/** @return the label of the Java-built tree's selected node */
	public String getSelected()
	{
		// For example, with Java child 2 as the only selected node this gives "Java child 2 of 1";
		// with no selection it gives "none".
		TreeNode node = getTree().getSelectedNode();
		return node == null ? "none" : node.getValue() + " of " + getTree().getSelectedNodes().size();
	}

	public String getListenerExpression()
	{
		return getMethodBindingTree().getExpandTreeNodeListener().getExpressionString();
	}

	/** @return the flags of a component created from its type: unset, then set and state-saved */
	public String getFlags()
	{
		// Reports the two flags of a fresh component, then the same two after saving its state and
		// restoring it into a new instance.
		FacesContext context = FacesContext.getCurrentInstance();
		TreeViewAutoPostBackFlags flags = (TreeViewAutoPostBackFlags)context.getApplication()
				.createComponent(TreeViewAutoPostBackFlags.COMPONENT_TYPE);
		String unset = flags.isSelectionIndexChanged() + " " + flags.isValueChanged();
		flags.setSelectionIndexChanged(true);
		// One flag is set directly and the other through an expression that evaluates to
		// TreeBean.isShowPager's true, so the expected "false false true true" shows that both
		// kinds survive saveState and restoreState.
		flags.setUnifiedValueExpression("valueChanged",
				UnificationHelper.createUnifiedValueExpression(context, "#{treeBean.showPager}"));
		TreeViewAutoPostBackFlags restored = new TreeViewAutoPostBackFlags();
		restored.restoreState(context, flags.saveState(context));
		return unset + " " + restored.isSelectionIndexChanged() + " " + restored.isValueChanged();
	}

	/** A listener object that records the tree's expand and collapse events in the TreeBean. */
	public static class Recorder implements ExpandTreeNodeListener, CollapseTreeNodeListener, Serializable
	{
		private static final long serialVersionUID = 1L;

		public void processExpandTreeNode(ExpandTreeNodeEvent event)
		{
			log("listener expand:" + event.getTreeNode().getId());
		}

		public void processCollapseTreeNode(CollapseTreeNodeEvent event)
		{
			log("listener collapse:" + event.getTreeNode().getId());
		}

		private static void log(String entry)
		{
			// Looks the bean up by name through the EL resolver, so entries land in the same
			// TreeBean whose log the page shows.
			FacesContext context = FacesContext.getCurrentInstance();
			((TreeBean)context.getApplication().getELResolver().getValue(context.getELContext(), null, "treeBean"))
					.add(entry);
		}
	}
}
