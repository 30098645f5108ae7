/*
 * Keeps the paging settings of a list whose items are its children or the rows of a data source.
 * Each bindable getter goes through DataBindingHelper: the setter's local value, else the value
 * expression of the same property name, else a default. The page index is not bindable; it changes
 * only in broadcast, on a PageChangeEvent such as the one Pager.decode queues, and in
 * restoreState.
 */
package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.event.PageChangeEvent;
import com.lorvotor.faces.shared.event.SortEvent;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.model.DataModel;

/**
 * A component whose children, or the rows of a data source, are shown a page at a time.
 */
public abstract class DataList extends UnifiedComponentBase
{
	private DataModel dataSource = null;
	private String dataKeyName = null;
	/**
	 * Boxed so that null means unset and lets the binding apply; a set 0 still wins over it.
	 */
	private Integer itemCount = null;
	private Integer pageSize = null;
	private Boolean customPagingEnabled = null;
	private Boolean customSortingEnabled = null;
	private UnifiedMethodExpression pageChangeListener = null;
	private UnifiedMethodExpression sortListener = null;
	private int pageIndex = 0;
	protected Boolean dataBindingRequired = null;

	public DataModel getDataSource()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), dataSource, getUnifiedValueExpression("dataSource"));
	}

	public void setDataSource(DataModel dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setDataKeyName(String dataKeyName)
	{
		this.dataKeyName = dataKeyName;
	}

	public int getItemCount()
	{
		// The Object cast lets the expression yield any Number type, not only Integer, before
		// intValue.
		return ((Number)DataBindingHelper.getBoundProperty(getFacesContext(), (Object)itemCount, getUnifiedValueExpression("itemCount"), 0)).intValue();
	}

	public void setItemCount(int itemCount)
	{
		this.itemCount = new Integer(itemCount);
	}

	public int getPageSize()
	{
		return ((Number)DataBindingHelper.getBoundProperty(getFacesContext(), (Object)pageSize, getUnifiedValueExpression("pageSize"), 0)).intValue();
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = new Integer(pageSize);
	}

	public boolean isCustomPagingEnabled()
	{
		return DataBindingHelper.getBoundProperty(getFacesContext(), customPagingEnabled, getUnifiedValueExpression("customPagingEnabled"), false);
	}

	public void setCustomPagingEnabled(boolean customPagingEnabled)
	{
		this.customPagingEnabled = new Boolean(customPagingEnabled);
	}

	public void setCustomSortingEnabled(boolean customSortingEnabled)
	{
		this.customSortingEnabled = new Boolean(customSortingEnabled);
	}

	public void setPageChangeListener(UnifiedMethodExpression pageChangeListener)
	{
		this.pageChangeListener = pageChangeListener;
	}

	public void setSortListener(UnifiedMethodExpression sortListener)
	{
		this.sortListener = sortListener;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	/**
	 * @return 1 without paging; else the pages that the items need: itemCount with custom paging,
	 *         else the rows of the data source, else the children
	 */
	public int getPageCount()
	{
		int size = getPageSize();
		if (size <= 0)
			return 1;
		int items;
		// With custom paging the data source holds only the current page (renderChildren renders
		// all its rows), so the total comes from itemCount.
		if (isCustomPagingEnabled())
			items = getItemCount();
		else
		{
			DataModel model = getDataSource();
			// An unknown row count is -1; with size 10 that gives (-1 + 9) / 10 = 0, raised to one
			// page below.
			items = model != null ? model.getRowCount() : getChildCount();
		}
		// Rounds up: 25 items at 10 a page give (25 + 9) / 10 = 3 pages; no items still give 1.
		return Math.max(1, (items + size - 1) / size);
	}

	/**
	 * After the listener objects, a PageChangeEvent moves to its page and goes to the
	 * pageChangeListener expression; a SortEvent goes to the sortListener expression.
	 */
	public void broadcast(FacesEvent event) throws AbortProcessingException
	{
		// The listener objects run first, while getPageIndex still returns the old page; the event
		// carries both indexes.
		super.broadcast(event);
		if (event instanceof PageChangeEvent)
		{
			// Set before the expression is invoked, so the pageChangeListener already sees the new
			// page.
			pageIndex = ((PageChangeEvent)event).getNewPageIndex();
			if (pageChangeListener != null)
				pageChangeListener.invoke(getFacesContext(), new Object[] { event });
		}
		else if (event instanceof SortEvent && sortListener != null)
			sortListener.invoke(getFacesContext(), new Object[] { event });
	}

	public Object saveState(FacesContext context)
	{
		// Slot order must match restoreState's indexes; append new fields to both. The method
		// expressions go through saveAttachedState, which saves a StateHolder through its own
		// saveState.
		return new Object[] { super.saveState(context), dataSource, dataKeyName, itemCount, pageSize,
				customPagingEnabled, customSortingEnabled, saveAttachedState(context, pageChangeListener),
				saveAttachedState(context, sortListener), new Integer(pageIndex), dataBindingRequired };
	}

	public void restoreState(FacesContext context, Object state)
	{
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		dataSource = (DataModel)values[1];
		dataKeyName = (String)values[2];
		itemCount = (Integer)values[3];
		pageSize = (Integer)values[4];
		customPagingEnabled = (Boolean)values[5];
		customSortingEnabled = (Boolean)values[6];
		pageChangeListener = (UnifiedMethodExpression)restoreAttachedState(context, values[7]);
		sortListener = (UnifiedMethodExpression)restoreAttachedState(context, values[8]);
		pageIndex = ((Integer)values[9]).intValue();
		dataBindingRequired = (Boolean)values[10];
	}
}
