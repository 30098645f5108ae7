/*
 * Writes a span holding an empty hidden field named with the pager's client id, then one entry per
 * page: the current page as a plain span, the others as links that post their zero-based index
 * through ig.postPage. Pager.decode reads that field on the next post.
 */
package com.lorvotor.faces.shared.component.html;

import com.lorvotor.faces.shared.component.DataList;
import com.lorvotor.faces.shared.component.Pager;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Writes the page links of the DataList that holds it.
 */
public class HtmlPager extends Pager
{
	public void encodeEnd(FacesContext context) throws IOException
	{
		if (!isRendered())
			return;
		DataList dataList = getDataList();
		ResponseWriter writer = context.getResponseWriter();
		String clientId = getClientId(context);
		String handler = getClientEventHandler();
		writer.startElement("span", this);
		writer.writeAttribute("id", clientId, null);
		writer.writeAttribute("class", "igPager", null);
		writer.startElement("input", this);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", clientId, null);
		// Left empty so a post that no page link filled decodes as no page change.
		writer.writeAttribute("value", "", null);
		writer.endElement("input");
		for (int i = 0; i < dataList.getPageCount(); i++)
		{
			if (i == dataList.getPageIndex())
			{
				writer.startElement("span", this);
				writer.writeAttribute("class", "igPagerCurrent", null);
			}
			else
			{
				String post = "ig.postPage('" + clientId + "'," + i + ");return false;";
				writer.startElement("a", this);
				writer.writeAttribute("href", "#", null);
				writer.writeAttribute("class", "igPagerLink", null);
				// The handler is wrapped as a returned expression and only an exact false stops
				// the post: with handler confirm('Leave?') the link runs if((function(){return
				// confirm('Leave?')})()===false)return false; before the post.
				writer.writeAttribute("onclick", handler == null ? post
						: "if((function(){return " + handler + "})()===false)return false;" + post, null);
			}
			// Labels are one-based: index 0 shows 1.
			writer.writeText(String.valueOf(i + 1), null);
			writer.endElement(i == dataList.getPageIndex() ? "span" : "a");
		}
		writer.endElement("span");
		if (pageChanged && getCallBack() != null)
		{
			writer.startElement("script", this);
			writer.writeAttribute("type", "text/javascript", null);
			writer.write("ig.afterload(function(){" + getCallBack() + "});");
			writer.endElement("script");
		}
	}
}
