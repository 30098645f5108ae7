package com.lorvotor.faces.tree.component.html;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.tree.component.TreeView;

import javax.faces.context.FacesContext;

/**
 * Represents a <se>TreeView</se> component.
 */
public class HtmlTreeView extends TreeView {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.tree.TreeView";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.tree.HtmlTreeView";

	public static String RENDERER_TYPE = "com.lorvotor.faces.tree.TreeViewRenderer";

	/**
	 * Constructor
	 */
	public HtmlTreeView() {
		super();
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	private String nodeHoverStyleClass = null;
	
	/**
	 * The CSS class for the TreeNode when the mouse hovers over the TreeNode.
	 * @return
	 */
	 public String getNodeHoverStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), nodeHoverStyleClass, getUnifiedValueExpression("nodeHoverStyleClass"));
		
	}

	private String nodeSelectedStyleClass = null;
	
	/**
	 * The CSS class for the TreeNode when the TreeNode is selected.
	 * @return
	 */
	 public String getNodeSelectedStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), nodeSelectedStyleClass, getUnifiedValueExpression("nodeSelectedStyleClass"));
		
	}
	
	private String nodeStyleClass = null;

	/**
	 * The css class for the TreeNode
	 * @return
	 */
	 public String getNodeStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), nodeStyleClass, getUnifiedValueExpression("nodeStyleClass"));
		
	}
	
	private String style = null;

	/**
	 * The developer specified Style of the element.
	 * @return
	 */
	 public String getStyle() {
		
		// A local style wins over a bound expression; a null local value falls through to the
		// binding.
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"));
		
	}

	private String styleClass = null;

	/**
	 * The css class for the TreeView
	 * @return
	 */
	 public String getStyleClass() {
		
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"));
		
	}

	/**
	 * The CSS class for the TreeNode when the mouse hovers over the TreeNode.
	 * @param cssClass
	 */
	 public void setNodeHoverStyleClass(java.lang.String cssClass) {
		this.nodeHoverStyleClass = cssClass;
	}

	/**
	 * The CSS class for the TreeNode when the TreeNode is selected.
	 * @param nodeSelectedClass
	 */
	 public void setNodeSelectedStyleClass(java.lang.String nodeSelectedClass) {
		this.nodeSelectedStyleClass = nodeSelectedClass;
	}

	/**
	 * The css class for the TreeNode
	 * @param nodeClass
	 */
	 public void setNodeStyleClass(java.lang.String nodeClass) {
		this.nodeStyleClass = nodeClass;
		
	}
	 
	 /**
		 * The developer specified Style of the element.
		 * @param style
		 */
		 public void setStyle(java.lang.String style) {
			this.style = style;
		}

	/**
	 * The css class for the TreeView
	 * @param cssClass
	 */
	 public void setStyleClass(java.lang.String cssClass) {
		this.styleClass = cssClass;
		
	}
	
	
	// StateHolder methods
	public void restoreState(FacesContext context, Object state) {

		// Slot order must match saveState: superclass state, then the three node classes, style
		// and styleClass.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.nodeHoverStyleClass = (String) values[1];
		this.nodeSelectedStyleClass = (String) values[2];
		this.nodeStyleClass = (String) values[3];
		this.style = (String) values[4];
		this.styleClass = (String) values[5];		
		

	}

	public Object saveState(FacesContext context) {

		// Six slots: superclass state plus five string fields, read back in the same order by
		// restoreState.
		Object[] values = new Object[6];
		values[0] = super.saveState(context);
		values[1] = this.nodeHoverStyleClass;
		values[2] = this.nodeSelectedStyleClass;
		values[3] = this.nodeStyleClass;
		values[4] = this.style;
		values[5] = this.styleClass;		
		return values;		

	}	
	
	// Private variable to store the last clicked node.
	private String lastClickedNode;
	
	/*
	* Helper method for setting the private variable lastClickedNode.
	* 
	*/
	public void setLastClickedNode(String id)
	{
		lastClickedNode = id;
	} 
	
	/*
	* Helper method for getting the last clicked node.
	* @return id of the last clicked node.
	*/
	public String getLastClickedNode()
	{
		return lastClickedNode;
	}

}
