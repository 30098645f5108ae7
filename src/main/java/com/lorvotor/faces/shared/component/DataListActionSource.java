/*
 * Keeps the action and action listener as UnifiedMethodExpression fields, which setUnifiedAction
 * and setUnifiedActionListener fill directly and the MethodBinding accessors of ActionSource
 * convert through UnificationHelper, so both views share one field each.
 */
package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import javax.faces.component.ActionSource;
import javax.faces.el.MethodBinding;

/**
 * A DataList that is an action source. Subclasses supply the listeners, immediate and the saving
 * of the action and action listener expressions.
 */
public abstract class DataListActionSource extends DataList implements ActionSource
{
	protected UnifiedMethodExpression unifiedAction = null;
	protected UnifiedMethodExpression unifiedActionListener = null;

	public void setUnifiedAction(UnifiedMethodExpression action)
	{
		this.unifiedAction = action;
	}

	public void setUnifiedActionListener(UnifiedMethodExpression actionListener)
	{
		this.unifiedActionListener = actionListener;
	}

	/**
	 * Converted on every call, so no MethodBinding is stored and a later setUnifiedAction shows at
	 * once.
	 */
	public MethodBinding getAction()
	{
		return UnificationHelper.convertToMethodBinding(getFacesContext(), unifiedAction);
	}

	public void setAction(MethodBinding action)
	{
		this.unifiedAction = UnificationHelper.convertToMethodExpression(getFacesContext(), action);
	}

	/**
	 * ActionSourceHelper.broadcast reads the listener through here, so a listener set with
	 * setUnifiedActionListener is invoked too.
	 */
	public MethodBinding getActionListener()
	{
		return UnificationHelper.convertToMethodBinding(getFacesContext(), unifiedActionListener);
	}

	public void setActionListener(MethodBinding actionListener)
	{
		this.unifiedActionListener = UnificationHelper.convertToMethodExpression(getFacesContext(), actionListener);
	}
}
