package com.lorvotor.faces.shared.smartrefresh;

import javax.faces.context.FacesContext;

/**
 * Tells the smart-refresh (Ajax) posts of the client script from full page posts.
 */
public class SmartRefreshManager
{
	/** The request parameter the client script adds to a smart-refresh post. */
	public static final String PARAMETER = "ig_smartRefresh";

	/**
	 * Holds no state; every call reads the context it is given, so one instance serves all
	 * requests.
	 */
	private static final SmartRefreshManager instance = new SmartRefreshManager();

	public static SmartRefreshManager getCurrentInstance()
	{
		return instance;
	}

	public boolean isSmartRefresh(FacesContext context)
	{
		// Only the parameter's presence counts; its value is never read.
		return context.getExternalContext().getRequestParameterMap().containsKey(PARAMETER);
	}
}
