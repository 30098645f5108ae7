package com.lorvotor.faces.tree.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import javax.faces.context.FacesContext;

/**
 * Represents the behavior of a {@link TreeView} component
 * when an {@link javax.faces.event.ActionEvent} occurs.
 * These settings are used to determine when the component
 * processes {@link javax.faces.event.ActionEvent}s
 * and other {@link javax.faces.event.FacesEvent}s.
 */
public class TreeViewAutoPostBackFlags extends UnifiedComponentBase {

	/**
	 * Family and type strings name the dropdown package although this class serves the tree view;
	 * lookups by these strings resolve to those values as written.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.dropdown.DropDownAutoPostBackFlags";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.dropdown.DropDownAutoPostBackFlags";

	/**
	 * A null renderer type means no renderer is registered for this component.
	 */
	public static String RENDERER_TYPE = null;

	/**
	 * Constructor
	 */
	public TreeViewAutoPostBackFlags() {
		super();
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	private Boolean selectionIndexChanged = null;

	/**
	 * The postback occurs when clicking on a node and on the keyboard key up event.
	 * @return
	 */
	 public boolean isSelectionIndexChanged() {
		// The bound value expression is consulted when no local value was set; false is the
		// fallback when neither yields a value.
		return DataBindingHelper.getBoundProperty(getFacesContext(), selectionIndexChanged, getUnifiedValueExpression("selectionIndexChanged"),false);
		}

	public void setSelectionIndexChanged(boolean selectionIndexChanged) {
		// Storing a Boolean rather than a primitive lets null mean "never set locally", so the
		// bound expression can still supply the value.
		this.selectionIndexChanged = new Boolean(selectionIndexChanged);
	}

	private Boolean valueChanged = null;

	/**
	 * The postback occurs when one of the check boxes is checked/unchecked.
	 * @return
	 */
	 public boolean isValueChanged() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), valueChanged, getUnifiedValueExpression("valueChanged"),false);
		}

	public void setValueChanged(boolean valueChanged) {
		this.valueChanged = new Boolean(valueChanged);
	}
	
	
	// StateHolder methods
	public void restoreState(FacesContext context, Object state) {

		// Layout must match saveState: slot 0 is the superclass state, then selectionIndexChanged,
		// then valueChanged.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.selectionIndexChanged = (Boolean) values[1];
		this.valueChanged = (Boolean) values[2];		
		

	}

	public Object saveState(FacesContext context) {

		// The array has four slots but only three are filled; slot 3 is always null.
		Object[] values = new Object[4];
		values[0] = super.saveState(context);
		values[1] = this.selectionIndexChanged;
		values[2] = this.valueChanged;
		return values;		

	}	

}
