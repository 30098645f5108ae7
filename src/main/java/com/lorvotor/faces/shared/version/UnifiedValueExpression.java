package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * Wraps a {@link ValueExpression} so components and tags deal with one expression type.
 */
public class UnifiedValueExpression implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final ValueExpression valueExpression;

	public UnifiedValueExpression(ValueExpression valueExpression)
	{
		this.valueExpression = valueExpression;
	}

	/**
	 * @return the wrapped expression
	 */
	public ValueExpression getValueExpression()
	{
		return valueExpression;
	}

	/**
	 * Evaluates the expression against the context's ELContext.
	 */
	public Object getValue(FacesContext context)
	{
		// Evaluated again on each call against the request's ELContext; nothing is cached.
		return valueExpression.getValue(context.getELContext());
	}

	public boolean isLiteral()
	{
		// True for JSP attributes given as plain text, since those arrive as ValueExpressions too.
		return valueExpression.isLiteralText();
	}

	public String getExpressionString()
	{
		return valueExpression.getExpressionString();
	}
}
