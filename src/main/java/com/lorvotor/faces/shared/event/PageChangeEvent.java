/*
 * Carries the zero-based old and new page indexes of a data list, which is the event source;
 * Pager.decode builds it and DataList.broadcast moves to newPageIndex.
 */
package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A data list moves from one page to another.
 */
public class PageChangeEvent extends FacesEvent
{
	private static final long serialVersionUID = 1L;

	private final int oldPageIndex;
	private final int newPageIndex;

	public PageChangeEvent(UIComponent dataList, int oldPageIndex, int newPageIndex)
	{
		super(dataList);
		this.oldPageIndex = oldPageIndex;
		this.newPageIndex = newPageIndex;
	}

	public int getOldPageIndex()
	{
		return oldPageIndex;
	}

	public int getNewPageIndex()
	{
		return newPageIndex;
	}

	public boolean isAppropriateListener(FacesListener listener)
	{
		// Other listener types registered on the list skip this event, so the cast in
		// processListener holds.
		return listener instanceof PageChangeListener;
	}

	public void processListener(FacesListener listener)
	{
		((PageChangeListener)listener).processPageChange(this);
	}
}
