package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

/**
 * The pager of a {@link DataList}, held by it as a facet. Its links post the new page index in a
 * field named after the pager, which decode turns into a PageChangeEvent for the DataList.
 */
public abstract class Pager extends UnifiedComponentBase
{
	public static final String COMPONENT_FAMILY = "com.lorvotor.faces.shared.Pager";

	private String clientEventHandler = null;
	private String callBack = null;
	// true in the request whose post changed this pager's page
	protected boolean pageChanged = false;

	public Pager()
	{
		// With no renderer type the pager encodes itself, as HtmlPager does in encodeEnd.
		setRendererType(null);
	}

	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * Script statements run before a page change; when they return false, the page stays.
	 */
	public void setClientEventHandler(String clientEventHandler)
	{
		this.clientEventHandler = clientEventHandler;
	}

	protected String getClientEventHandler()
	{
		return clientEventHandler;
	}

	/**
	 * Script statements run once the new page shows.
	 */
	public void setCallBack(String callBack)
	{
		this.callBack = callBack;
	}

	protected String getCallBack()
	{
		return callBack;
	}

	protected DataList getDataList()
	{
		// The parent must be the DataList; a pager anywhere else throws ClassCastException.
		return (DataList)getParent();
	}

	/**
	 * The client id joins the DataList's, so that the pagers of several lists stay apart.
	 */
	public String getClientId(FacesContext context)
	{
		// Its name is also the hidden field's name, so decode reads the field that the page links
		// fill.
		return getParent().getClientId(context) + "_" + getId();
	}

	public void decode(FacesContext context)
	{
		String page = context.getExternalContext().getRequestParameterMap().get(getClientId(context));
		// The hidden field is written empty, so a post not made by a page link leaves the page as
		// it is.
		if (page == null || page.length() == 0)
			return;
		DataList dataList = getDataList();
		// The old index is the list's current page; a value that is not an integer throws
		// NumberFormatException.
		new PageChangeEvent(dataList, dataList.getPageIndex(), Integer.parseInt(page)).queue();
		pageChanged = true;
	}
}
