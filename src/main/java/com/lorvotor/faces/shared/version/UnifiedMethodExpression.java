package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

/**
 * Wraps a {@link MethodExpression}; serializable, as components keep it with saveAttachedState.
 */
public class UnifiedMethodExpression implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final MethodExpression methodExpression;

	/**
	 * No null check; a null expression fails only when it is invoked.
	 */
	public UnifiedMethodExpression(MethodExpression methodExpression)
	{
		this.methodExpression = methodExpression;
	}

	/**
	 * @return the wrapped expression
	 */
	public MethodExpression getMethodExpression()
	{
		return methodExpression;
	}

	/**
	 * Invokes the method against the context's ELContext.
	 */
	public Object invoke(FacesContext context, Object[] params)
	{
		// The ELContext comes from the given FacesContext, so this works only inside a request.
		return methodExpression.invoke(context.getELContext(), params);
	}
}
