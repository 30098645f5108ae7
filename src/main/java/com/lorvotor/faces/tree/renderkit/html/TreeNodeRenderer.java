/*
 * Renders a tree node as a link holding a junction image, an icon image and a label span, and
 * turns values posted from the client back into server events. decode reads the client events
 * posted for the node and either fires expand or collapse on the owning tree view, or selects the
 * node and queues an ActionEvent. encodeBegin writes the whole node and closes its link with
 * endSubmitLink. encodeChildren wraps expanded children and optional pagers in a div, and
 * encodeEnd writes nothing. Icons and CSS classes fall back from the node's own settings to tree
 * view defaults taken from TreeViewRenderer.
 */
package com.lorvotor.faces.tree.renderkit.html;

import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;
import com.lorvotor.faces.shared.renderkit.html.StyleRenderer;
import com.lorvotor.faces.tree.component.TreeViewClientEvents;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.event.ActionEvent;

public class TreeNodeRenderer extends BaseHtmlRenderer
{
	private static final String CSSCLASS_TREE_NODE_CONTENT = "igTreeNodeContent";
	private static final String CSSCLASS_ICON = "owtnodeIcon ";
	protected static final String TYPE_TREENODE = "TreeNode";
	protected static final String PROPERTY_PLUS_ICON = "opi";
	protected static final String PROPERTY_MINUS_ICON = "omi";
	
	protected static final String PROPERTY_DISPLAY_ON_DEMAND = "odod";
    /**
     * Attribute names under which the collapsed and expanded icon URLs are written into the node
     * markup.
     */
    protected static final String PROPERTY_COLLAPSED_ICON = "oci";
    protected static final String PROPERTY_EXPANDED_ICON = "oei";
    /**
     * Compared case-insensitively against each client event name in decode; every other event name
     * is treated as a click.
     */
    protected static final String EVENT_EXPAND = "expand";
	
	/**
	 * Casts the component to HtmlTreeNode without checking, unlike encodeBegin. Does nothing when
	 * the node has no tree view.
	 */
	public void decode(FacesContext context, UIComponent component)
	{
		if (context == null || component == null)
			return;
				
		HtmlTreeNode treeNode = (HtmlTreeNode)component;
		HtmlTreeView treeView = (HtmlTreeView)treeNode.getTreeView();
		if (treeView == null)
			return;

		List clientEvents = getClientSideEvents(context, treeNode.getClientId(context), treeView.getClientId(context));
		
        // Events are handled one by one in list order, so a single request can both expand or
        // collapse the node and click it.
        for(int i = 0; i < clientEvents.size(); i++)
        {
        	ClientEvent clientEvent = (ClientEvent)clientEvents.get(i);
        	
        	// expand or collapse node
        	if (EVENT_EXPAND.equalsIgnoreCase(clientEvent.getEventName()))
        	{
        		// A null result from getEventArgument("false") means expand, and any non-null
        		// result means collapse.
        		boolean expand = (clientEvent.getEventArgument("false") == null);
        		if (expand)
        		{
        			// expand node
        			treeView.fireExpandTreeNodeEvent(treeNode);
        		}
        		else
        		{
        			// collapse node
        			treeView.fireCollapseTreeNodeEvent(treeNode);
        		}
        	}
        	// click node
        	else
        	{
        		// Select the current node and fire the Action Listener
        		decodeOnClick(context, treeNode);
        	}
        }
	}
	
	/**
	 * Marks the node selected and records its client id as the tree view's last clicked node. It
	 * then queues an ActionEvent whose source is the node, so the node's action listeners receive
	 * the click.
	 */
	private void decodeOnClick(FacesContext context, HtmlTreeNode treeNode)
	{
		if (context == null || treeNode == null)
			return;
		
		treeNode.setSelected(true);
		
		HtmlTreeView treeView = (HtmlTreeView)treeNode.getTreeView();
		if (treeView != null)
			treeView.setLastClickedNode(treeNode.getClientId(context));
		
		ActionEvent clickEvent = new ActionEvent(treeNode);
		clickEvent.queue();
	}
	
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		if (context == null || component == null)
			return;
		
		if (!component.isRendered())
			return;
		
		if (!(component instanceof HtmlTreeNode))
			return;
		
		HtmlTreeNode node = (HtmlTreeNode)component;

		ResponseWriter writer = context.getResponseWriter();
		// Becomes true when the tree view has a non-empty nodeClicking or nodeClicked client
		// handler. The icon and label then call raiseNodeClickEvent, and the plain postback on
		// select is suppressed.
		boolean onClickRaisableNode = false;
		boolean disabled = node.isDisabled();
		// Unlike decode, this assumes the node always has a tree view.
		TreeViewClientEvents clientEvents = node.getTreeView().getClientEvents();
		if (clientEvents != null)
		{
			String clickingHandler = clientEvents.getNodeClicking();
			if ( (clickingHandler != null) && !clickingHandler.equals(""))
				onClickRaisableNode = true;
			
        	String clickedHandler = clientEvents.getNodeClicked();
			if ( (clickedHandler != null) && !clickedHandler.equals(""))
				onClickRaisableNode = true;
		}
		
		boolean onClickLinks = node.isOnClickLink();
		// A disabled node gets a link with no onclick or href arguments, so clicking it does
		// nothing.
		if (disabled)
		{
			// render a disabled node with a void link
			startLink_void(writer, node, null, null, null);
		}
		else
		{
			String href = UIComponentHelper.getAttributeAsString(node, "href");
			String target = UIComponentHelper.getAttributeAsString(node, "target");
			// The href is passed through encodeResourceURL before it is put into the navigation
			// script. When a target is set, the node is also selected on the client after
			// navigating.
			if (href != null)
			{
				// render node as a hyperlink				
				href = context.getExternalContext().encodeResourceURL(href);

				String clientId = node.getClientId(context);
				String onClick = getNavigateToURL(href, clientId, target);
				if (target != null)
				{
					// also select the node on the client
					StringBuffer sb = new StringBuffer();
					sb.append(onClick);
					sb.append(";");
					sb.append("ig.getUIElementById('");
					sb.append(clientId);
					sb.append("').select();");
					onClick = sb.toString();
				}
				
				startLink(writer, node, onClick, null, null, null, target, onClickLinks);
			}
			else
			{
				// determine what to do when a node is clicked
				String onClick = "";
				String clientId = node.getClientId(context);
				String smartComponents = node.getSmartRefreshIds();
				boolean hasAjax = smartComponents != null;
				boolean postOnNodeSelect = node.getPostOnNodeSelect();

				// Handles Ajax as a higher priority than a normal postback
				if (hasAjax)
				{
					// With smart refresh ids, clicking selects the node through an Ajax call that
					// passes the node id, the tree id and the ids to refresh, and no postback is
					// built.
					onClick = "ig.tree.selectNode('" + clientId + "', '" + node.getTreeView().getClientId(context) + "', '" + smartComponents + "');";
				}
				// now check whether the postback should be executed
				else if (!onClickRaisableNode && postOnNodeSelect)
				{
					// Example: with postOnNodeSelect true but a nodeClicked handler set, this
					// branch is skipped and onClick stays empty.
					onClick = getSubmitURL(clientId, null, null, target);
				}
				
				if (target != null)
				{
					// also select the node on the client
					StringBuffer sb = new StringBuffer();
					// No ";" separator is added here. The Ajax script already ends with ";", and
					// an empty onClick needs none.
					sb.append(onClick);
					sb.append("ig.getUIElementById('");
					sb.append(clientId);
					sb.append("').select();");
					onClick = sb.toString();
				}
				// An empty handler becomes "#" unless the node uses onclick links.
				if (onClick.equals("") && !onClickLinks)
				{
					onClick = "#";
				}
				
				startLink(writer, node, onClick, null, null, null, target, onClickLinks);
			}
		}
		
		writeJsUiElement(writer, context, component, TYPE_TREENODE);
		
		// The node's own style always gets display:block added, via getCurrentCssStyle.
		writeAttribute(writer, "style", getCurrentCssStyle(node), "style");
		writeAttribute(writer, "class", getCurrentCssClass(node), "styleClass");
		
		// odc, ohc, osc: default, hover and selected style classes
		writeAttribute(writer, "odc", node.getStyleClass(), null);
		writeAttribute(writer, "ohc", node.getHoverStyleClass(), null);
		writeAttribute(writer, "osc", node.getSelectedStyleClass(), null);
		// Both icon URLs are written so the client can swap the icon when the node is toggled.
		writeURIAttribute(writer, PROPERTY_EXPANDED_ICON, getImageUrl(context, node.getExpandedIconUrl()), "expandedIconUrl");
		writeURIAttribute(writer, PROPERTY_COLLAPSED_ICON, getImageUrl(context, node.getIconUrl()), "iconUrl");
		writeAttribute(writer, "title", node.getTooltip(), null);
		
		// odsbld
		if (disabled)
		{
			writeAttribute(writer, "odsbld", "true", null);			
		}
		
		// Expand/Collapse button for node
		startElement_IMG(writer, getJunctionIcon(context, node), null, node);

		// The junction image toggles the node on the client and returns that call's result from
		// the click handler.
		writeAttribute(writer, "onclick", "return ig.tree.toggleNode('" + node.getClientId(context) + "')", null);
		writer.endElement("img");

		// Icon for node
		startElement_IMG(writer, getNodeIcon(context, node), null, node);

		writeAttribute(writer, "class", CSSCLASS_ICON, null);
		// Click events are wired to the icon only when the node is enabled and a client click
		// handler exists.
		if (!disabled && onClickRaisableNode)
		{
			// Fire node click event
			writeAttribute(writer, "onclick", "ig.tree.raiseNodeClickEvent('" + node.getTreeView().getClientId(context) + "', " +  "'" + (component.getClientId(context)) + "')", null);
		}
		writer.endElement("img");

		// Node name
		writer.startElement("span", node);
        writeAttribute(writer, "class", "label", null);
		if (!disabled && onClickRaisableNode)
		{
			// Fire node click event
			writeAttribute(writer, "onclick", "ig.tree.raiseNodeClickEvent('" + node.getTreeView().getClientId(context) + "', " +  "'" + (component.getClientId(context)) + "')", null);
		}
        // The label shows the raw value, or the converter's string form when a converter is set.
        Converter converter = node.getConverter();
        writeText(writer, converter == null ? node.getValue() : converter.getAsString(context, node, node.getValue()), "value");
		writer.endElement("span");

		// Closes the link opened by either startLink or startLink_void.
		endSubmitLink(writer);
	}

	public void encodeChildren(FacesContext context, UIComponent component) throws IOException
	{
		if (context == null || component == null)
			return;
		
		if (!component.isRendered())
			return;
		
		if (!(component instanceof HtmlTreeNode))
			return;
		
		if (component == null)
			return;
		
		HtmlTreeNode treeNode = (HtmlTreeNode)component;

		ResponseWriter writer = context.getResponseWriter();
		
		// Children are written only when the node is expanded and has at least one child.
		if ( !renderChildren(treeNode) )
			return;

		if (component.getChildCount() <= 0)
			return;
		
		// render child nodes and pagers
		writer.startElement("div", null);
		writeAttribute(writer, "id", getChildContainerId(context, treeNode), null);
		// The container takes the tree view's content class built from CSSCLASS_TREE_NODE_CONTENT.
		writeAttribute(writer, "class", getCssClass(treeNode.getTreeView(), null, CSSCLASS_TREE_NODE_CONTENT), null);
		writeTopPager(context, treeNode, writer);
		renderChildren(context, component);
		writeBottomPager(context, treeNode, writer);
		writer.endElement("div");

	}
	
	/**
	 * Returning true makes JSF call encodeChildren instead of encoding the children itself.
	 */
	public boolean getRendersChildren()
	{
		return true;
	}
	
	/**
	 * Left empty because encodeBegin and encodeChildren already wrote and closed all the node's
	 * markup.
	 */
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
	}
	
	/**
	 * Precedence order: a disabled node always uses the tree's disabled class and ignores its own
	 * classes. A selected node uses its selected class, else the tree's selected class. Any other
	 * node uses its style class, else the tree's node class. A null node gives null.
	 */
	protected String getCurrentCssClass(HtmlTreeNode node)
	{
		String cssClass = null;

		if (node == null)
			return cssClass;
		
		if (node.isDisabled())
			cssClass = TreeViewRenderer.getCssClass_nodesDisabled((HtmlTreeView)node.getTreeView());
		else if (node.isSelected())
		{
			cssClass = node.getSelectedStyleClass();
			if (cssClass == null)
				cssClass = TreeViewRenderer.getCssClass_nodesSelected((HtmlTreeView)node.getTreeView());
		}
		else
		{
			cssClass = node.getStyleClass();
			if (cssClass == null)
				cssClass = TreeViewRenderer.getCssClass_nodes((HtmlTreeView)node.getTreeView());
		}
		
		return cssClass;
	}
	
	protected String getCurrentCssStyle(HtmlTreeNode node)
	{
		return StyleRenderer.addCssProperty(node.getStyle(), 
				"display", "block");
	}

	/**
	 * Picks one of three tree icons: expanded or collapsed for nodes with children, and the plain
	 * junction for leaves.
	 */
	protected String getJunctionIcon(FacesContext context, HtmlTreeNode treeNode)
	{
		String icon = null;

		// determine the node's junction icon
		if (treeNode.getChildCount() > 0)
		{
			if (treeNode.isExpanded())
				icon = getImageUrl(context, TreeViewRenderer.ICON_JUNCTION_EXPANDED, TreeViewRenderer.PRODUCT_NAME);
			else
				icon = getImageUrl(context, TreeViewRenderer.ICON_JUNCTION_COLLAPSED, TreeViewRenderer.PRODUCT_NAME);
		}
		else
		{
			icon = getImageUrl(context, TreeViewRenderer.ICON_JUNCTION, TreeViewRenderer.PRODUCT_NAME);
		}
		return icon;
	}
	
	/**
	 * For an expanded node with children, the node's expanded icon is tried first. The tree's
	 * expanded icon is used only when the node has neither URL. Otherwise the node icon, then the
	 * tree icon, then a spacer are used. Example: an expanded parent with iconUrl set but no
	 * expandedIconUrl shows its iconUrl.
	 */
	protected String getNodeIcon(FacesContext context, HtmlTreeNode treeNode)
	{
		String icon = null;

		// determine the node's icon URL
		if (treeNode.getChildCount() > 0 && treeNode.isExpanded())
		{
			icon = getImageUrl(context, treeNode.getExpandedIconUrl());
			if (icon == null && treeNode.getIconUrl() == null)
				icon = TreeViewRenderer.getExpandedIcon(context, treeNode.getTreeView());
		}

		if (icon == null)
		{
			icon = getImageUrl(context, treeNode.getIconUrl());
			if (icon == null)
				icon = TreeViewRenderer.getIcon(context, treeNode.getTreeView());
		}

		if (icon == null)
			icon = getSpacerIcon(context);

		return icon;
	}

	/**
	 * Protected hook deciding whether children are written; the default follows the expanded
	 * state.
	 */
	protected boolean renderChildren(HtmlTreeNode node)
	{
		return node.isExpanded();
	}
	
	/**
	 * Written only when there is more than one page and the bottom pager is enabled. Only
	 * encodeBegin and encodeEnd are called on the pager, so its children are not encoded here.
	 */
	private void writeBottomPager(FacesContext context, HtmlTreeNode node, ResponseWriter writer) throws IOException
	{
		if ( (node.getPageCount() > 1) && node.isBottomPagerRendered())
		{
			UIComponent pager = node.getBottomPager();
			writer.startElement("div", pager);
			pager.encodeBegin(context);
			pager.encodeEnd(context);
			writer.endElement("div");
		}
	}
	
	/**
	 * Mirrors writeBottomPager, but for the top pager.
	 */
	private void writeTopPager(FacesContext context, HtmlTreeNode node, ResponseWriter writer) throws IOException
	{
		if ( (node.getPageCount() > 1) && node.isTopPagerRendered())
		{
			UIComponent pager = node.getTopPager();
			writer.startElement("div", pager);
			pager.encodeBegin(context);
			pager.encodeEnd(context);
			writer.endElement("div");
		}
	}
}
