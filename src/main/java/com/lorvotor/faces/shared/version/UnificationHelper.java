/*
 * Turns what JSP tags and Facelets handlers pass in into UnifiedValueExpression and
 * UnifiedMethodExpression wrappers, building new ones with the application's ExpressionFactory
 * against the FacesContext's ELContext. It also converts both ways between MethodBinding and
 * UnifiedMethodExpression through two private adapters: ExpressionMethodBinding presents a unified
 * expression as a binding, and BindingMethodExpression presents a binding as a method expression.
 * Each conversion first checks whether its input is already the other adapter and, if so, unwraps
 * it, so converting there and back returns the starting object instead of nesting adapters.
 */
package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.MethodExpression;
import javax.el.MethodInfo;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

/**
 * Builds unified expressions from what the JSP tags (ValueExpressions) and the Facelets handlers
 * (expression or literal text) hand in, with the application's ExpressionFactory and the
 * FacesContext's ELContext, and converts between MethodBinding and UnifiedMethodExpression.
 */
public class UnificationHelper
{
	public static UnifiedValueExpression createUnifiedValueExpression(FacesContext context, Object value)
	{
		ValueExpression expression;
		// A JSP attribute already arrives as a ValueExpression and is used as it is; any other
		// value is cast to String, so a value of another type fails here with ClassCastException.
		if (value instanceof ValueExpression)
			expression = (ValueExpression)value;
		else
			expression = context.getApplication().getExpressionFactory().createValueExpression(
					context.getELContext(), (String)value, Object.class);
		return new UnifiedValueExpression(expression);
	}

	/**
	 * @param value a ValueExpression, expression or literal text, or what
	 *        {@link #createConstantUnifiedMethodExpression(String)} returns
	 */
	public static UnifiedMethodExpression createUnifiedMethodExpression(FacesContext context, Object value, Class[] params)
	{
		// An already unified expression comes back unchanged, which lets the result of
		// createConstantUnifiedMethodExpression be passed in again.
		if (value instanceof UnifiedMethodExpression)
			return (UnifiedMethodExpression)value;
		// Only the text of a ValueExpression is kept; the method expression is rebuilt with the
		// given parameter types and an Object return type, and literal text such as an outcome
		// gives an expression that returns that text when invoked.
		String text = value instanceof ValueExpression ? ((ValueExpression)value).getExpressionString() : (String)value;
		return new UnifiedMethodExpression(context.getApplication().getExpressionFactory().createMethodExpression(
				context.getELContext(), text, Object.class, params));
	}

	/**
	 * @return a method expression that returns the given action outcome
	 */
	public static Object createConstantUnifiedMethodExpression(String outcome)
	{
		// Reads the thread's current FacesContext, so this works only while a JSF request is being
		// processed.
		return createUnifiedMethodExpression(FacesContext.getCurrentInstance(), outcome, new Class[0]);
	}

	public static MethodBinding convertToMethodBinding(FacesContext context, UnifiedMethodExpression expression)
	{
		if (expression == null)
			return null;
		// Unwrapping hands back the original MethodBinding rather than wrapping the adapter in a
		// second adapter.
		if (expression.getMethodExpression() instanceof BindingMethodExpression)
			return ((BindingMethodExpression)expression.getMethodExpression()).binding;
		return new ExpressionMethodBinding(expression);
	}

	public static UnifiedMethodExpression convertToMethodExpression(FacesContext context, MethodBinding binding)
	{
		if (binding == null)
			return null;
		// The mirror of convertToMethodBinding: a binding made here from an expression gives back
		// that same expression.
		if (binding instanceof ExpressionMethodBinding)
			return ((ExpressionMethodBinding)binding).expression;
		return new UnifiedMethodExpression(new BindingMethodExpression(binding));
	}

	/** A MethodBinding that invokes a unified method expression. */
	private static class ExpressionMethodBinding extends MethodBinding implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private final UnifiedMethodExpression expression;

		ExpressionMethodBinding(UnifiedMethodExpression expression)
		{
			this.expression = expression;
		}

		public Object invoke(FacesContext context, Object[] params) throws EvaluationException
		{
			try
			{
				// EL exceptions are translated so that callers written against MethodBinding see
				// the exception types that API declares.
				return expression.invoke(context, params);
			}
			catch (javax.el.MethodNotFoundException e)
			{
				throw new MethodNotFoundException(e);
			}
			catch (ELException e)
			{
				// The cause is taken when there is one, so the EvaluationException carries what
				// the invoked method threw rather than the EL wrapper around it.
				throw new EvaluationException(e.getCause() != null ? e.getCause() : e);
			}
		}

		public Class getType(FacesContext context)
		{
			return expression.getMethodExpression().getMethodInfo(context.getELContext()).getReturnType();
		}

		public String getExpressionString()
		{
			return expression.getMethodExpression().getExpressionString();
		}
	}

	/** A MethodExpression that invokes a MethodBinding. */
	private static class BindingMethodExpression extends MethodExpression
	{
		private static final long serialVersionUID = 1L;
		private final MethodBinding binding;

		BindingMethodExpression(MethodBinding binding)
		{
			this.binding = binding;
		}

		public MethodInfo getMethodInfo(ELContext context)
		{
			// A MethodBinding exposes only its return type, so the method name and parameter types
			// are left null.
			return new MethodInfo(null, binding.getType(FacesContext.getCurrentInstance()), null);
		}

		public Object invoke(ELContext context, Object[] params)
		{
			// The ELContext argument is not used; the binding runs against the current
			// FacesContext instead.
			return binding.invoke(FacesContext.getCurrentInstance(), params);
		}

		public String getExpressionString()
		{
			return binding.getExpressionString();
		}

		public boolean isLiteralText()
		{
			return false;
		}

		/**
		 * Equality and hashCode both delegate to the wrapped binding, so two adapters of one
		 * binding are equal and hash alike.
		 */
		public boolean equals(Object other)
		{
			return other instanceof BindingMethodExpression && ((BindingMethodExpression)other).binding.equals(binding);
		}

		public int hashCode()
		{
			return binding.hashCode();
		}
	}
}
