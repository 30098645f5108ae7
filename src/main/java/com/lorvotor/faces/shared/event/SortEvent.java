package com.lorvotor.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A data list is asked to sort; it goes to the data list's sortListener expression alone.
 */
public class SortEvent extends FacesEvent
{
	private static final long serialVersionUID = 1L;

	public SortEvent(UIComponent dataList)
	{
		super(dataList);
	}

	public boolean isAppropriateListener(FacesListener listener)
	{
		// No listener object qualifies, so processListener is never called; DataList.broadcast
		// hands the event to its sortListener.
		return false;
	}

	public void processListener(FacesListener listener)
	{
		throw new UnsupportedOperationException("SortEvent has no listener objects");
	}
}
