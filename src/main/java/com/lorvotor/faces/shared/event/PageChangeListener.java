package com.lorvotor.faces.shared.event;

import javax.faces.event.FacesListener;

/**
 * Receives the page changes of a data list.
 */
public interface PageChangeListener extends FacesListener
{
	/**
	 * Called before the DataList moves, while its page index is still the old one.
	 */
	public void processPageChange(PageChangeEvent event);
}
