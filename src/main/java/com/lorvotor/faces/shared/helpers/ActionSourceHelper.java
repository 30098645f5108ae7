package com.lorvotor.faces.shared.helpers;

import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

/**
 * Action handling shared by the components that are action sources.
 */
public class ActionSourceHelper
{
	/**
	 * An ActionEvent is broadcast in Apply Request Values when its source is immediate, else in
	 * Invoke Application.
	 */
	public static void queueEvent(UIComponent component, FacesContext context, FacesEvent event)
	{
		if (event instanceof ActionEvent)
		{
			boolean immediate = component instanceof ActionSource && ((ActionSource)component).isImmediate();
			// Components that are not action sources count as not immediate.
			event.setPhaseId(immediate ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
		}
	}

	/**
	 * For an ActionEvent, invokes the component's actionListener, then the application's default
	 * ActionListener, which runs the action and navigation.
	 */
	public static void broadcast(UIComponent component, FacesContext context, FacesEvent event)
	{
		// Other events, or a source that is not an ActionSource, are left to the caller.
		if (!(event instanceof ActionEvent) || !(component instanceof ActionSource))
			return;
		MethodBinding listener = ((ActionSource)component).getActionListener();
		if (listener != null)
			listener.invoke(context, new Object[] { event });
		// The component's actionListener always runs before the default listener.
		context.getApplication().getActionListener().processAction((ActionEvent)event);
	}
}
