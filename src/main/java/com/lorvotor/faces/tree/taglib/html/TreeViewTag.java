/*
 * Copies the attribute values of a JSP tree-view tag onto an HtmlTreeView component. The setters
 * only store each attribute as an Object field, and setProperties later moves each non-null one
 * onto the component in one of three ways. A literal boolean or integer is parsed and set
 * directly. A dynamic expression is stored as a named unified value expression for the component
 * to evaluate later. A listener becomes a unified method expression whose single parameter type is
 * an event class, loaded by name once and cached in a static field.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * The page container creates the tag, calls the setters for the attributes written on the page,
 * then calls setProperties on the component the tag creates; release resets the tag so it can be
 * reused.
 */
public class TreeViewTag extends UnifiedComponentTag
{
	/**
	 * The tag framework uses these two values to create the component and pick its renderer, so
	 * they must match what HtmlTreeView registers.
	 */
	public String getComponentType() { return HtmlTreeView.COMPONENT_TYPE; }
	public String getRendererType() { return HtmlTreeView.RENDERER_TYPE; }

	/**
	 * Nulls each per-tag attribute field so a reused tag does not carry values into its next use;
	 * the static event-class caches are left as they are because they hold no per-tag state.
	 */
	public void release() { super.release(); bottomPagerRendered = null; collapseTreeNodeListener = null; customPagingEnabled = null; customSortingEnabled = null; dataKeyName = null; dataSource = null; expandedIconUrl = null; expandTreeNodeListener = null; iconUrl = null; itemCount = null; onClickLinks = null; nodeHoverStyleClass = null; nodeSelectedStyleClass = null; nodeStyleClass = null; pageChangeListener = null; pageSize = null; sortListener = null; style = null; styleClass = null; topPagerRendered = null; }

	/**
	 * Each setter only keeps the expression it is given; nothing is evaluated or checked until
	 * setProperties runs.
	 */
	public void setBottomPagerRendered(ValueExpression newValue) { this.bottomPagerRendered = newValue; }
	public void setCollapseTreeNodeListener(ValueExpression newValue) { this.collapseTreeNodeListener = newValue; }
	public void setCustomPagingEnabled(ValueExpression newValue) { this.customPagingEnabled = newValue; }
	public void setCustomSortingEnabled(ValueExpression newValue) { this.customSortingEnabled = newValue; }
	public void setDataKeyName(ValueExpression newValue) { this.dataKeyName = newValue; }
	public void setDataSource(ValueExpression newValue) { this.dataSource = newValue; }
	public void setExpandedIconUrl(ValueExpression newValue) { this.expandedIconUrl = newValue; }
	public void setExpandTreeNodeListener(ValueExpression newValue) { this.expandTreeNodeListener = newValue; }
	public void setIconUrl(ValueExpression newValue) { this.iconUrl = newValue; }
	public void setItemCount(ValueExpression newValue) { this.itemCount = newValue; }
	public void setNodeHoverStyleClass(ValueExpression newValue) { this.nodeHoverStyleClass = newValue; }
	public void setNodeSelectedStyleClass(ValueExpression newValue) { this.nodeSelectedStyleClass = newValue; }
	public void setNodeStyleClass(ValueExpression newValue) { this.nodeStyleClass = newValue; }
	public void setOnClickLinks(ValueExpression newValue) { this.onClickLinks = newValue; }
	public void setPageChangeListener(ValueExpression newValue) { this.pageChangeListener = newValue; }
	public void setPageSize(ValueExpression newValue) { this.pageSize = newValue; }
	public void setSortListener(ValueExpression newValue) { this.sortListener = newValue; }
	public void setStyle(ValueExpression newValue) { this.style = newValue; }
	public void setStyleClass(ValueExpression newValue) { this.styleClass = newValue; }
	public void setTopPagerRendered(ValueExpression newValue) { this.topPagerRendered = newValue; }

	/**
	 * Runs once per new component and handles attributes one by one; a null field means the
	 * attribute was absent, so the component keeps its own default for it.
	 */
	protected void setProperties(UIComponent component)
	{
		// The superclass handles the attributes it owns first, so the tree-specific values below
		// are applied on top of them.
		super.setProperties(component);
		// The cast throws ClassCastException if the framework hands this tag a component of
		// another type.
		HtmlTreeView targetComponent = (HtmlTreeView)component;

		if (bottomPagerRendered != null)
		{
			// Boolean attributes have three paths: a literal expression is parsed now, a dynamic
			// one is kept for later evaluation, and a plain string is parsed directly.
			if (isValueExpression(bottomPagerRendered))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), bottomPagerRendered);
				if (expr.isLiteral())
				{
					// Boolean.valueOf is true only for "true" in any case; for example "TRUE"
					// gives true, while "yes" or "1" gives false.
					targetComponent.setBottomPagerRendered(Boolean.valueOf(expr.getExpressionString()));
				} else
				{
					// The property name passed here must match the name HtmlTreeView looks up when
					// it evaluates the expression.
					targetComponent.setUnifiedValueExpression("bottomPagerRendered", expr);
				}
			} else
			{
				targetComponent.setBottomPagerRendered(
						Boolean.valueOf((String)bottomPagerRendered));
			}
		}
		// Listener attributes are only applied when isValueExpression holds, and they become
		// method expressions rather than value expressions.
		if (collapseTreeNodeListener != null && isValueExpression(collapseTreeNodeListener))
		{
			// The array gives the listener method's parameter types, so the bound method must take
			// one CollapseTreeNodeEvent. The class is loaded on first use and then read from the
			// static cache.
			Class[] args = new Class[] { collapseTreeNodeEventClass == null ? (collapseTreeNodeEventClass = loadClass("com.lorvotor.faces.tree.event.CollapseTreeNodeEvent")) : collapseTreeNodeEventClass };
			UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), collapseTreeNodeListener, args);
			targetComponent.setCollapseTreeNodeListener(expr);
		}
		if (customPagingEnabled != null)
		{
			if (isValueExpression(customPagingEnabled))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), customPagingEnabled);
				if (expr.isLiteral())
				{
					targetComponent.setCustomPagingEnabled(Boolean.valueOf(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("customPagingEnabled", expr);
				}
			} else
			{
				targetComponent.setCustomPagingEnabled(
						Boolean.valueOf((String)customPagingEnabled));
			}
		}
		if (customSortingEnabled != null)
		{
			if (isValueExpression(customSortingEnabled))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), customSortingEnabled);
				if (expr.isLiteral())
				{
					targetComponent.setCustomSortingEnabled(Boolean.valueOf(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("customSortingEnabled", expr);
				}
			} else
			{
				targetComponent.setCustomSortingEnabled(
						Boolean.valueOf((String)customSortingEnabled));
			}
		}
		// String attributes have no literal branch: a literal expression is stored the same way as
		// a dynamic one, and a plain string is set as is.
		if (dataKeyName != null)
		{
			if (isValueExpression(dataKeyName))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataKeyName);
				targetComponent.setUnifiedValueExpression("dataKeyName", expr);
			} else
			{
				targetComponent.setDataKeyName((String)dataKeyName);
			}
		}
		// The data source is applied only in its expression form, which the component evaluates
		// when it needs the data.
		if (dataSource != null)
		{
			if (isValueExpression(dataSource))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataSource);
				targetComponent.setUnifiedValueExpression("dataSource", expr);
			}
		}
		if (expandedIconUrl != null)
		{
			if (isValueExpression(expandedIconUrl))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), expandedIconUrl);
				targetComponent.setUnifiedValueExpression("expandedIconUrl", expr);
			} else
			{
				targetComponent.setExpandedIconUrl((String)expandedIconUrl);
			}
		}
		if (expandTreeNodeListener != null && isValueExpression(expandTreeNodeListener))
		{
			// Same pattern as the collapse listener, with ExpandTreeNodeEvent as the single
			// parameter type.
			Class[] args = new Class[] { expandTreeNodeEventClass == null ? (expandTreeNodeEventClass = loadClass("com.lorvotor.faces.tree.event.ExpandTreeNodeEvent")) : expandTreeNodeEventClass };
			UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), expandTreeNodeListener, args);
			targetComponent.setExpandTreeNodeListener(expr);
		}
		if (iconUrl != null)
		{
			if (isValueExpression(iconUrl))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), iconUrl);
				targetComponent.setUnifiedValueExpression("iconUrl", expr);
			} else
			{
				targetComponent.setIconUrl((String)iconUrl);
			}
		}
		if (itemCount != null)
		{
			if (isValueExpression(itemCount))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), itemCount);
				if (expr.isLiteral())
				{
					// Integer.parseInt throws NumberFormatException for non-numeric text, so "25"
					// sets 25 while "25 items" or an empty literal fails the whole setProperties
					// call.
					targetComponent.setItemCount(Integer.parseInt(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("itemCount", expr);
				}
			} else
			{
				targetComponent.setItemCount(
						Integer.parseInt((String)itemCount));
			}
		}
		if (nodeHoverStyleClass != null)
		{
			if (isValueExpression(nodeHoverStyleClass))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), nodeHoverStyleClass);
				targetComponent.setUnifiedValueExpression("nodeHoverStyleClass", expr);
			} else
			{
				targetComponent.setNodeHoverStyleClass((String)nodeHoverStyleClass);
			}
		}
		if (nodeSelectedStyleClass != null)
		{
			if (isValueExpression(nodeSelectedStyleClass))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), nodeSelectedStyleClass);
				targetComponent.setUnifiedValueExpression("nodeSelectedStyleClass", expr);
			} else
			{
				targetComponent.setNodeSelectedStyleClass((String)nodeSelectedStyleClass);
			}
		}
		if (nodeStyleClass != null)
		{
			if (isValueExpression(nodeStyleClass))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), nodeStyleClass);
				targetComponent.setUnifiedValueExpression("nodeStyleClass", expr);
			} else
			{
				targetComponent.setNodeStyleClass((String)nodeStyleClass);
			}
		}
		// onClickLinks follows the same three-way boolean handling as bottomPagerRendered.
		if (onClickLinks != null)
		{
			if (isValueExpression(onClickLinks))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), onClickLinks);
				if (expr.isLiteral())
				{
					targetComponent.setOnClickLinks(Boolean.valueOf(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("onClickLinks", expr);
				}
			} else
			{
				targetComponent.setOnClickLinks(
						Boolean.valueOf((String)onClickLinks));
			}
		}
		if (pageChangeListener != null && isValueExpression(pageChangeListener))
		{
			// The page-change listener takes a PageChangeEvent, which is loaded from the shared
			// event package rather than the tree package.
			Class[] args = new Class[] { pageChangeEventClass == null ? (pageChangeEventClass = loadClass("com.lorvotor.faces.shared.event.PageChangeEvent")) : pageChangeEventClass };
			UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), pageChangeListener, args);
			targetComponent.setPageChangeListener(expr);
		}
		if (pageSize != null)
		{
			if (isValueExpression(pageSize))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), pageSize);
				if (expr.isLiteral())
				{
					// pageSize is parsed like itemCount, so a literal such as "10" becomes the int
					// 10 and is set directly instead of being kept as an expression.
					targetComponent.setPageSize(Integer.parseInt(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("pageSize", expr);
				}
			} else
			{
				targetComponent.setPageSize(
						Integer.parseInt((String)pageSize));
			}
		}
		if (sortListener != null && isValueExpression(sortListener))
		{
			// The sort listener method must take one SortEvent, which is resolved and cached like
			// the other event classes.
			Class[] args = new Class[] { sortEventClass == null ? (sortEventClass = loadClass("com.lorvotor.faces.shared.event.SortEvent")) : sortEventClass };
			UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), sortListener, args);
			targetComponent.setSortListener(expr);
		}
		if (style != null)
		{
			if (isValueExpression(style))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), style);
				// The style string is passed through unchanged; nothing here parses or checks its
				// contents.
				targetComponent.setUnifiedValueExpression("style", expr);
			} else
			{
				targetComponent.setStyle((String)style);
			}
		}
		if (styleClass != null)
		{
			if (isValueExpression(styleClass))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);
				targetComponent.setUnifiedValueExpression("styleClass", expr);
			} else
			{
				targetComponent.setStyleClass((String)styleClass);
			}
		}
		// topPagerRendered repeats the boolean pattern, so a literal such as "false" turns the top
		// pager off directly, with no expression stored.
		if (topPagerRendered != null)
		{
			if (isValueExpression(topPagerRendered))
			{
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), topPagerRendered);
				if (expr.isLiteral())
				{
					targetComponent.setTopPagerRendered(Boolean.valueOf(expr.getExpressionString()));
				} else
				{
					targetComponent.setUnifiedValueExpression("topPagerRendered", expr);
				}
			} else
			{
				targetComponent.setTopPagerRendered(
						Boolean.valueOf((String)topPagerRendered));
			}
		}

	}

	/**
	 * The fields are typed Object and hold whatever the setters stored; the branches in
	 * setProperties cast them to String when isValueExpression is false.
	 */
	private Object bottomPagerRendered;
	private Object collapseTreeNodeListener;
	private Object customPagingEnabled;
	private Object customSortingEnabled;
	private Object dataKeyName;
	private Object dataSource;
	private Object expandedIconUrl;
	private Object expandTreeNodeListener;
	private Object iconUrl;
	private Object itemCount;
	private Object onClickLinks;
	private Object nodeHoverStyleClass;
	private Object nodeSelectedStyleClass;
	private Object nodeStyleClass;
	private Object pageChangeListener;
	private Object pageSize;
	private Object sortListener;
	private Object style;
	private Object styleClass;
	private Object topPagerRendered;


	/**
	 * Resolves an event class by its full name with Class.forName, which also initializes the
	 * class if it has not been initialized yet.
	 */
	static Class loadClass(String className)
	{
		try 
		{
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe)
		{
			// The checked ClassNotFoundException is turned into a NoClassDefFoundError carrying
			// the original as its cause, so callers need no throws clause and the failing class
			// name stays in the stack trace.
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(cnfe);
		}
	}
	/**
	 * These caches are static, so one loaded Class is shared by all tag instances; each stays null
	 * until the matching listener attribute is first applied.
	 */
	static Class collapseTreeNodeEventClass;
	static Class expandTreeNodeEventClass;
	static Class pageChangeEventClass;
	static Class sortEventClass;
}
