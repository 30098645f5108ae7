package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.ArrayList;
import java.util.Arrays;

import javax.faces.context.FacesContext;

/**
 * Holds the names of the script functions that handle a component's client events. The position
 * of a name in the name list is the id of its property; subclasses append their names.
 */
public abstract class ClientEventsBase extends UnifiedComponentBase
{
	/**
	 * Id 0 matches "initialize", the first entry of the name list.
	 */
	private static final int InitializeID = 0;

	/**
	 * This count sizes the property array; it must cover every name a subclass appends, or
	 * setProperty fails on the higher ids.
	 */
	protected static int NumberOfProperties = 1;

	/**
	 * The position of a name is its property id, so subclasses may only append, never insert or
	 * reorder.
	 */
	private final ArrayList names = new ArrayList(Arrays.asList(new String[] { "initialize" }));

	private String[] properties = null;

	protected void addNames(String[] localNames)
	{
		names.addAll(Arrays.asList(localNames));
	}

	public ArrayList getClientEventNameList()
	{
		return names;
	}

	protected int getNumberOfProperties()
	{
		return NumberOfProperties;
	}

	/**
	 * @return the handler for the property id: the local value, else the value of the expression
	 *         bound under the event's name (first letter in lower case), else ""
	 */
	public String getProperty(int id)
	{
		String value = properties == null ? null : properties[id];
		String name = (String)names.get(id);
		// The binding is looked up under the event name with its first letter lowered, e.g.
		// "Initialize" becomes "initialize".
		return DataBindingHelper.getBoundProperty(getFacesContext(), value,
				getUnifiedValueExpression(Character.toLowerCase(name.charAt(0)) + name.substring(1)), "");
	}

	public void setProperty(int id, String value)
	{
		// The array is made on the first set, sized by getNumberOfProperties(); an id at or past
		// that size throws ArrayIndexOutOfBoundsException.
		if (properties == null)
			properties = new String[getNumberOfProperties()];
		properties[id] = value;
	}

	/**
	 * Sets the name of the script function to call when the component is initialized.
	 */
	public void setInitialize(String initialize)
	{
		setProperty(InitializeID, initialize);
	}

	public Object saveState(FacesContext context)
	{
		// The array may be null when no handler was set; restoreState takes it back as null.
		return new Object[] { super.saveState(context), properties };
	}

	public void restoreState(FacesContext context, Object state)
	{
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		properties = (String[])values[1];
	}
}
