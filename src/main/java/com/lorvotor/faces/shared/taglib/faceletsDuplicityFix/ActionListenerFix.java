package com.lorvotor.faces.shared.taglib.faceletsDuplicityFix;

import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;

import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;

/**
 * Facelets' own attribute rule for action sources already sets the action listener from the
 * actionListener attribute; a handler that sets it too would have it run twice.
 */
public class ActionListenerFix
{
	/**
	 * Clears the action listener that the attribute rule set, so that the handler's runs once.
	 */
	public static void fix10650(FaceletContext ctx, UIComponent component, TagAttribute actionListener)
	{
		// Clears only when the tag has an actionListener attribute and the component is an
		// ActionSource; otherwise the component is left untouched.
		if (actionListener != null && component instanceof ActionSource)
			((ActionSource)component).setActionListener(null);
	}
}
