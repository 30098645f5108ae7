package com.lorvotor.faces.shared.helpers;

import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;

/**
 * Resolves a component property from its local value or its bound expression.
 */
public class DataBindingHelper
{
	/**
	 * @return the local value when set, else the expression's value, else null
	 */
	public static <T> T getBoundProperty(FacesContext context, T local, UnifiedValueExpression expression)
	{
		return getBoundProperty(context, local, expression, null);
	}

	/**
	 * @return the local value when set, else the expression's value, else the default
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBoundProperty(FacesContext context, T local, UnifiedValueExpression expression, T defaultValue)
	{
		// A set local value hides the binding, even when an expression is present.
		if (local != null)
			return local;
		if (expression != null)
		{
			Object value = expression.getValue(context);
			// A null expression value falls through to the default.
			if (value != null)
				return (T)value;
		}
		return defaultValue;
	}
}
