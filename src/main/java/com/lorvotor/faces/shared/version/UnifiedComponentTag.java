package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.webapp.UIComponentELTag;

/**
 * Base of the JSP component tags.
 */
public abstract class UnifiedComponentTag extends UIComponentELTag
{
	/**
	 * @return true for any {@link ValueExpression} (every JSP attribute, literal or not) and for
	 *         text that holds an expression
	 */
	public static boolean isValueExpression(Object value)
	{
		if (value instanceof ValueExpression)
			return true;
		if (value instanceof String)
		{
			String text = (String)value;
			// Either delimiter anywhere in the text counts, so mixed text like "Hello #{name}" is
			// an expression too.
			return text.indexOf("#{") >= 0 || text.indexOf("${") >= 0;
		}
		// Null and values of any other type are not expressions.
		return false;
	}
}
