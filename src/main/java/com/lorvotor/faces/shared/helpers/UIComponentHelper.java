package com.lorvotor.faces.shared.helpers;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Component tree helpers.
 */
public class UIComponentHelper
{
	/**
	 * @return the nearest ancestor of the given class, or null
	 */
	public static UIComponent findComponentUpward(UIComponent component, Class type)
	{
		UIComponent parent = component.getParent();
		// The search starts at the parent, so the component itself never matches.
		while (parent != null && !type.isInstance(parent))
			parent = parent.getParent();
		return parent;
	}

	/**
	 * Puts the facet under the name, or removes the facet when it is null.
	 */
	public static void setFacet(UIComponent component, String name, UIComponent facet)
	{
		if (facet == null)
			component.getFacets().remove(name);
		else
			component.getFacets().put(name, facet);
	}

	/**
	 * @return the attribute (or property) as text, or null when it is not set
	 */
	public static String getAttributeAsString(UIComponent component, String name)
	{
		Object value = component.getAttributes().get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * @return the first child that is an instance of the class, or null
	 */
	public static UIComponent getChildFromClass(UIComponent component, Class type)
	{
		for (Iterator kids = component.getChildren().iterator(); kids.hasNext();)
		{
			UIComponent kid = (UIComponent)kids.next();
			if (type.isInstance(kid))
				return kid;
		}
		return null;
	}

	/**
	 * Encodes a rendered component with its children.
	 */
	public static void renderComponent(FacesContext context, UIComponent component) throws IOException
	{
		if (!component.isRendered())
			return;
		component.encodeBegin(context);
		// A component that renders its children encodes them itself; otherwise each child is
		// rendered recursively here.
		if (component.getRendersChildren())
			component.encodeChildren(context);
		else
			for (Iterator kids = component.getChildren().iterator(); kids.hasNext();)
				renderComponent(context, (UIComponent)kids.next());
		component.encodeEnd(context);
	}
}
