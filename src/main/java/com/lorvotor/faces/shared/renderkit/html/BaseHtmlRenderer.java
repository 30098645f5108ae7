package com.lorvotor.faces.shared.renderkit.html;

import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.event.ClientEvent;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.DataModel;
import javax.faces.render.Renderer;

/**
 * Base of the HTML renderers: markup helpers, the client script and resources, and the event
 * queue through which the page posts client events.
 * <p>
 * A component's event queue is a hidden field named after the component with
 * {@link #EVENT_QUEUE_SUFFIX}. The client script appends one entry per event, entries separated
 * by ';', each "target|name|argument|..." with every part URI-encoded.
 */
public abstract class BaseHtmlRenderer extends Renderer
{
	public static final String EVENT_QUEUE_SUFFIX = "_evts";
	protected static final String PRODUCT_CORE = "igf";
	private static final String SCRIPT_CORE = "igf.js";
	private static final String ICON_SPACER = "igf_spacer.gif";

	/**
	 * @return the events posted in the queue of the component treeId for the target, in order
	 */
	protected List getClientSideEvents(FacesContext context, String targetId, String treeId)
	{
		List events = new ArrayList();
		String queue = getEventQueue(context, treeId);
		if (queue == null || queue.length() == 0)
			return events;
		// Every part is URI-encoded, so a ';' or '|' inside a value cannot split an entry.
		String[] entries = queue.split(";");
		for (int i = 0; i < entries.length; i++)
		{
			// The limit -1 keeps trailing empty parts, so an empty last argument is still passed
			// on.
			String[] parts = entries[i].split("\\|", -1);
			// Entries for other targets, or with no event name, are skipped; e.g. "n1|expand|a"
			// gives target n1, event expand and arguments [a].
			if (parts.length < 2 || !targetId.equals(decode(parts[0])))
				continue;
			List arguments = new ArrayList();
			for (int j = 2; j < parts.length; j++)
				arguments.add(decode(parts[j]));
			events.add(new ClientEvent(decode(parts[1]), arguments));
		}
		return events;
	}

	private static String getEventQueue(FacesContext context, String clientId)
	{
		return context.getExternalContext().getRequestParameterMap().get(clientId + EVENT_QUEUE_SUFFIX);
	}

	private static String decode(String text)
	{
		try
		{
			// URLDecoder also turns '+' into a space.
			return URLDecoder.decode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new FacesException(e);
		}
	}

	/**
	 * Writes the component's empty event queue.
	 */
	protected void writeEventQueue(FacesContext context, ResponseWriter writer, UIComponent component) throws IOException
	{
		// The same value serves as id and name: the script finds the field by id, and the post
		// carries it by name.
		String name = component.getClientId(context) + EVENT_QUEUE_SUFFIX;
		writer.startElement("input", null);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", name, null);
		writer.writeAttribute("name", name, null);
		writer.writeAttribute("value", "", null);
		writer.endElement("input");
	}

	/**
	 * @return true when the component's event queue was posted with events in this request
	 */
	protected boolean isDescendantSourceOfEvent(FacesContext context, UIComponent component)
	{
		String queue = getEventQueue(context, component.getClientId(context));
		return queue != null && queue.length() > 0;
	}

	/**
	 * Opens a link that runs the script: in its onclick when onClickLinks is set, else as its
	 * href; the script "#" is a plain href="#".
	 */
	protected void startLink(ResponseWriter writer, UIComponent component, String script, String id, String styleClass,
			String title, String target, boolean onClickLinks) throws IOException
	{
		// The ternary binds looser than ||, so with onClickLinks or the script "#" the href is
		// "#"; otherwise the script runs from the href.
		startLink_void(writer, component, id, styleClass, title, onClickLinks || "#".equals(script) ? "#" : "javascript:" + script);
		if (onClickLinks)
			writer.writeAttribute("onclick", script + ";return false;", null);
	}

	/**
	 * Opens a link that does nothing.
	 */
	protected void startLink_void(ResponseWriter writer, UIComponent component, String id, String styleClass, String title)
			throws IOException
	{
		startLink_void(writer, component, id, styleClass, title, "javascript:void(0);");
	}

	private void startLink_void(ResponseWriter writer, UIComponent component, String id, String styleClass, String title,
			String href) throws IOException
	{
		writer.startElement("a", component);
		writer.writeAttribute("href", href, null);
		writeAttribute(writer, "id", id, null);
		writeAttribute(writer, "class", styleClass, null);
		writeAttribute(writer, "title", title, null);
	}

	protected void endSubmitLink(ResponseWriter writer) throws IOException
	{
		writer.endElement("a");
	}

	/**
	 * @return a script that opens the URL, in the target window when one is given
	 */
	protected String getNavigateToURL(String url, String clientId, String target)
	{
		return "ig.navigateTo(" + toJs(url) + "," + toJs(target) + ")";
	}

	/**
	 * @return a script statement that posts the event (a click when eventName is null) for the
	 *         target component
	 */
	protected String getSubmitURL(String clientId, String eventName, String argument, String target)
	{
		return "ig.postEvent(" + toJs(clientId) + "," + toJs(eventName) + "," + toJs(argument) + "," + toJs(target) + ");";
	}

	private static String toJs(String text)
	{
		if (text == null)
			return "null";
		// Backslashes are escaped before quotes; the other order would double the backslash just
		// added. E.g. it's becomes 'it\'s'.
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	/**
	 * Writes the id and client type of an element that the client script finds by id.
	 */
	protected void writeJsUiElement(ResponseWriter writer, FacesContext context, UIComponent component, String type)
			throws IOException
	{
		writer.writeAttribute("id", component.getClientId(context), "id");
		writer.writeAttribute("igtype", type, null);
	}

	/**
	 * Writes the id and client type of a control's own element.
	 */
	protected void writeJsUiComponent(ResponseWriter writer, FacesContext context, UIComponent component, String type)
			throws IOException
	{
		writeJsUiElement(writer, context, component, type);
	}

	/**
	 * Writes the attribute when the value is not null.
	 */
	protected void writeAttribute(ResponseWriter writer, String name, Object value, String property) throws IOException
	{
		if (value != null)
			writer.writeAttribute(name, value, property);
	}

	protected void writeURIAttribute(ResponseWriter writer, String name, Object value, String property) throws IOException
	{
		if (value != null)
			writer.writeURIAttribute(name, value, property);
	}

	protected void writeText(ResponseWriter writer, Object value, String property) throws IOException
	{
		if (value != null)
			writer.writeText(value.toString(), property);
	}

	/**
	 * @return the URL of an image the page names, context-relative when it starts with '/', or
	 *         null for no URL
	 */
	public static String getImageUrl(FacesContext context, String url)
	{
		if (url == null || url.length() == 0)
			return null;
		// For a path starting with '/', the ViewHandler prefixes the context path; the external
		// context then encodes the URL, e.g. for a session id.
		return context.getExternalContext().encodeResourceURL(
				context.getApplication().getViewHandler().getResourceURL(context, url));
	}

	/**
	 * @return the URL of a resource that the product's jar serves
	 */
	public static String getImageUrl(FacesContext context, String name, String productName)
	{
		return getImageUrl(context, "/" + productName + "/" + name);
	}

	protected String getSpacerIcon(FacesContext context)
	{
		return getImageUrl(context, ICON_SPACER, PRODUCT_CORE);
	}

	/**
	 * Opens an img element; the caller ends it.
	 */
	protected void startElement_IMG(ResponseWriter writer, String src, String alt, UIComponent component) throws IOException
	{
		writer.startElement("img", component);
		writeURIAttribute(writer, "src", src, null);
		// The alt attribute is always written, empty when none is given.
		writer.writeAttribute("alt", alt == null ? "" : alt, null);
	}

	/**
	 * @return the default class, followed by the given class when there is one
	 */
	protected static String getCssClass(UIComponent component, String styleClass, String defaultClass)
	{
		if (styleClass == null || styleClass.trim().length() == 0)
			return defaultClass;
		return defaultClass + " " + styleClass.trim();
	}

	/**
	 * Renders the children of the component; a DataList renders its current page: with a data
	 * source each row of the page (every row with custom paging), with the model's row index set
	 * while the children render, else the children of the page.
	 */
	public void renderChildren(FacesContext context, UIComponent component) throws IOException
	{
		List children = component.getChildren();
		int first = 0;
		int size = 0;
		DataModel model = null;
		if (component instanceof DataList)
		{
			DataList dataList = (DataList)component;
			model = dataList.getDataSource();
			size = dataList.getPageSize();
			// Without a data source, or without custom paging, the page starts at pageIndex *
			// size, e.g. page 2 of size 10 starts at item 20. With custom paging the data source
			// holds the current page alone, so every row is rendered from row 0.
			if (size > 0 && !(model != null && dataList.isCustomPagingEnabled()))
				first = dataList.getPageIndex() * size;
			else
				size = 0;
		}
		if (model == null)
		{
			// The end is clipped to the child count; a start past the end renders nothing.
			int last = size > 0 ? Math.min(first + size, children.size()) : children.size();
			for (int i = first; i < last; i++)
				UIComponentHelper.renderComponent(context, (UIComponent)children.get(i));
			return;
		}
		// With size 0 the rows run until the model reports no row available.
		for (int row = first; size == 0 || row < first + size; row++)
		{
			model.setRowIndex(row);
			if (!model.isRowAvailable())
				break;
			// The same children render once per row, each time with the model's row index set to
			// that row.
			for (int i = 0; i < children.size(); i++)
				UIComponentHelper.renderComponent(context, (UIComponent)children.get(i));
		}
		// The index is reset so that code after rendering sees no current row.
		model.setRowIndex(-1);
	}

	/**
	 * @return the id of the element that holds the component's child elements
	 */
	protected String getChildContainerId(FacesContext context, UIComponent component)
	{
		return component.getClientId(context) + "_children";
	}

	/**
	 * No license for the product can be had here: the check always refuses, and writes a visible
	 * notice that the product is unlicensed.
	 */
	protected void checkLicense(FacesContext context, String productName) throws IOException
	{
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("div", null);
		writer.writeAttribute("class", "igLicenseNotice", null);
		// An inline style keeps the notice visible without any stylesheet.
		writer.writeAttribute("style", "color:#a00;border:1px solid #a00;padding:2px 4px;margin:2px 0;", null);
		writer.writeText(productName + ": this product is unlicensed.", null);
		writer.endElement("div");
	}

	/**
	 * Writes the core client script, once a page.
	 */
	protected void writeIgfBootstrap(FacesContext context, ResponseWriter writer) throws IOException
	{
		writeResource(context, writer, SCRIPT_CORE, PRODUCT_CORE);
	}

	/**
	 * Writes a script (.js) or stylesheet that the product's jar serves, once a page.
	 */
	protected void writeResource(FacesContext context, ResponseWriter writer, String name, String productName)
			throws IOException
	{
		String url = getImageUrl(context, name, productName);
		Map requestMap = context.getExternalContext().getRequestMap();
		// Map.put returns the previous value, so a non-null result means this URL was already
		// written in this request.
		if (requestMap.put(BaseHtmlRenderer.class.getName() + url, Boolean.TRUE) != null)
			return;
		// Only a name ending in ".js" is treated as a script; any other name is written as a
		// stylesheet link.
		if (name.endsWith(".js"))
		{
			writer.startElement("script", null);
			writer.writeAttribute("type", "text/javascript", null);
			writer.writeURIAttribute("src", url, null);
			writer.endElement("script");
		}
		else
		{
			writer.startElement("link", null);
			writer.writeAttribute("rel", "stylesheet", null);
			writer.writeAttribute("type", "text/css", null);
			writer.writeURIAttribute("href", url, null);
			writer.endElement("link");
		}
	}

	/**
	 * Writes a script that runs the code once the page has loaded.
	 */
	protected void writeJavascriptEmbededOnLoad(FacesContext context, ResponseWriter writer, String jsCode)
			throws IOException
	{
		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);
		// The code is passed to the client script's ig.onload, which the core script must define
		// first.
		writer.write("ig.onload(function(){" + jsCode + "});");
		writer.endElement("script");
	}

	/**
	 * Moves the focus to the component's element once the page has loaded.
	 */
	protected void setFocus(FacesContext context, UIComponent component) throws IOException
	{
		writeJavascriptEmbededOnLoad(context, context.getResponseWriter(),
				"ig.setFocus(" + toJs(component.getClientId(context)) + ");");
	}
}
