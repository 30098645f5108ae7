package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;

/**
 * Component base that reads and writes its value expressions as {@link UnifiedValueExpression}s.
 * They are kept in the component's own value-expression map, so JSF saves them with its state.
 */
public abstract class UnifiedComponentBase extends UIComponentBase
{
	public UnifiedValueExpression getUnifiedValueExpression(String name)
	{
		ValueExpression expression = getValueExpression(name);
		// Builds a new wrapper on each call and the wrapper has no equals, so compare
		// getValueExpression() results instead.
		return expression == null ? null : new UnifiedValueExpression(expression);
	}

	public void setUnifiedValueExpression(String name, UnifiedValueExpression expression)
	{
		// A null expression removes the one stored under that name.
		setValueExpression(name, expression == null ? null : expression.getValueExpression());
	}
}
