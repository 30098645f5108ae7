package com.lorvotor.faces.tree.component.html;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.tree.component.TreeNode;

import javax.faces.context.FacesContext;

/**
 * Represents a <se>TreeNode</se> component.
 * A container for {@link HtmlTreeNode} objects associated with {@link HtmlTreeView}.
 */  
public class HtmlTreeNode extends TreeNode {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeNode";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.HtmlTreeNode";

	/**
	 * The renderer type is declared but not passed to setRendererType here, unlike the other
	 * components.
	 */
	public static String RENDERER_TYPE = "com.lorvotor.faces.tree.TreeNodeRenderer";

	/**
	 * Constructor
	 */
	public HtmlTreeNode() {
		super();
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Creates a TreeNode with the provided label
	 * @param label the label string for this node 
	 */
	public HtmlTreeNode(String label) {
		super(label);
	}

	/**
	 * Creates a TreeNode with the provided label, icon, and expandedIcon
	 * @param label the label string for this node
	 * @param icon the URL for the icon displayed next to the label of this node
	 * @param expandedIcon the URL for the icon displayed next to the label of this node when it is expanded
	 */
	public HtmlTreeNode(String label, String icon, String expandedIcon) {

		super(label, icon, expandedIcon);
		
	}
	
	 private String hoverStyleClass = null;
	
	 /**
	 * The CSS class for the TreeNode when the mouse hovers over the TreeNode.
	 * @return
	 */
	 public String getHoverStyleClass() {
		
		// Local values take precedence; the value expression named after the property is used
		// otherwise.
		return DataBindingHelper.getBoundProperty(getFacesContext(), hoverStyleClass, getUnifiedValueExpression("hoverStyleClass"));
		
	}
	
	private String href = null;

   	/**
   	 * Gets or sets the URL of the hypertext link.
   	 * @return
   	 */
	 public String getHref() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), href, getUnifiedValueExpression("href"));
		
	}
	
	private String selectedStyleClass = null;
	
   	/**
   	 * The CSS class for the TreeNode when the TreeNode is selected.
   	 * @return
   	 */
	 public String getSelectedStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), selectedStyleClass, getUnifiedValueExpression("selectedStyleClass"));
		
	}

	private String style = null;
	
	/**
	 * The developer specified Style of the element.
	 * @return
	 */
	 public String getStyle() {
		
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"));
		
	}

	
	private String styleClass = null;
	
	 /**
	 * The css class for the TreeNode
	 * @return
	 */
	 public String getStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"));
		
	}
	
	   	
	private String target = null;

	/**
	 * Gets or sets the target window or frame (new, blank, top, self) for the hypertext link.
	 * @return
	 */
	 public String getTarget() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), this.target, getUnifiedValueExpression("target"));
		
	}

	/**
	 * The CSS class for the TreeNode when the mouse hovers over the TreeNode.
	 * @param hoverClass
	 */
	 public void setHoverStyleClass(java.lang.String hoverClass) {
		this.hoverStyleClass = hoverClass;
	}
	
	/**
   	 * Gets or sets the URL of the hypertext link.
   	 * @param href
   	 */
	 public void setHref(java.lang.String href) {
		this.href = href;
	}

	/**
   	 * The CSS class for the TreeNode when the TreeNode is selected.
   	 * @param selectedClass
   	 */
	 public void setSelectedStyleClass(java.lang.String selectedClass) {
		this.selectedStyleClass = selectedClass;
	}

	
	
	/**
	 * The developer specified Style of the element.
	 * @param style
	 */
	 public void setStyle(java.lang.String style) {
		this.style = style;
	}

	/**
	 * The css class for the TreeNode
	 * @param cssClass
	 */
	 public void setStyleClass(java.lang.String cssClass) {
		this.styleClass = cssClass;
		
	}

	 /**
		 * Gets or sets the target window or frame (new, blank, top, self) for the hypertext link.
		 * @param target
		 */
		 public void setTarget(java.lang.String target) {
			this.target = target;
		}

	// StateHolder methods
	public void restoreState(FacesContext context, Object state) {

		// Index layout must match saveState exactly: slot 0 holds superclass state, slots 1 to 6
		// hold the six string properties.
		Object[] values = (Object[]) state;
		// Superclass state is restored first, before this class's own fields.
		super.restoreState(context, values[0]);
		
		this.hoverStyleClass= (String) values[1];
		this.href = (String) values[2];
		this.selectedStyleClass = (String) values[3];
		this.style = (String) values[4];
		this.styleClass = (String) values[5];			
		this.target = (String) values[6];
		
		

	}

	public Object saveState(FacesContext context) {

		// Seven slots: one for the superclass plus six fields; adding a field means growing this
		// array and extending restoreState in the same order.
		Object[] values = new Object[7];
		values[0] = super.saveState(context);

		
		// Only the local values are saved; value expressions are handled by the superclass state.
		values[1] = this.hoverStyleClass;
		values[2] = this.href;		
		values[3] = this.selectedStyleClass;	
		values[4] = this.style;
		values[5] = this.styleClass;	
		
		values[6] = this.target;
		
		return values;
		

	}	
}
