/*
 * Copies the attributes of a tree view tag onto the HtmlTreeView component when Facelets creates
 * it. An instance initializer looks up each supported attribute once per handler, and
 * onComponentCreated then applies every attribute the tag actually carries. Attributes whose text
 * UnifiedComponentTag.isValueExpression accepts are stored on the component as deferred
 * expressions. Other attributes are converted to plain Boolean, Integer, String or DataModel
 * values. Listener attributes become method expressions whose single parameter is an event class,
 * loaded by name and cached in static fields shared by all handlers.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.tree.component.html.HtmlTreeView;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**
 * TreeViewTagHandler transfers the attributes of a tree view tag
 * to the HtmlTreeView component once it has been created, either as
 * value or method expressions or as plain values.
 */
public class TreeViewTagHandler extends ComponentHandler {

	/**
	 * Each field holds the tag attribute of the same name, or null when the tag omits it; a null
	 * field makes onComponentCreated skip that property entirely.
	 */
	private TagAttribute bottomPagerRendered;
	private TagAttribute collapseTreeNodeListener;
	private TagAttribute customPagingEnabled;
	private TagAttribute customSortingEnabled;
	private TagAttribute dataKeyName;
	private TagAttribute dataSource;
	private TagAttribute expandedIconUrl;
	private TagAttribute expandTreeNodeListener;
	private TagAttribute iconUrl;
	private TagAttribute itemCount;
	private TagAttribute nodeHoverStyleClass;
	private TagAttribute nodeSelectedStyleClass;
	private TagAttribute nodeStyleClass;
	private TagAttribute onClickLinks;
	private TagAttribute pageChangeListener;
	private TagAttribute pageSize;
	private TagAttribute sortListener;
	private TagAttribute style;
	private TagAttribute styleClass;
	private TagAttribute topPagerRendered;
	
	/**
	 * Perform initialization common to all constructors.
	 */
	{
		// Instance initializers run right after super(config) returns, so getAttribute can already
		// read the tag from the configuration the superclass stored; running these lookups any
		// earlier would have no tag to read.
		bottomPagerRendered = getAttribute("bottomPagerRendered");
		collapseTreeNodeListener = getAttribute("collapseTreeNodeListener");
		customPagingEnabled = getAttribute("customPagingEnabled");
		customSortingEnabled = getAttribute("customSortingEnabled");
		dataKeyName = getAttribute("dataKeyName");
		dataSource = getAttribute("dataSource");
		expandedIconUrl = getAttribute("expandedIconUrl");
		expandTreeNodeListener = getAttribute("expandTreeNodeListener");
		iconUrl = getAttribute("iconUrl");
		itemCount = getAttribute("itemCount");
		nodeHoverStyleClass = getAttribute("nodeHoverStyleClass");
		nodeSelectedStyleClass = getAttribute("nodeSelectedStyleClass");
		nodeStyleClass = getAttribute("nodeStyleClass");
		onClickLinks = getAttribute("onClickLinks");
		pageChangeListener = getAttribute("pageChangeListener");
		pageSize = getAttribute("pageSize");
		sortListener = getAttribute("sortListener");
		style = getAttribute("style");
		styleClass = getAttribute("styleClass");
		topPagerRendered = getAttribute("topPagerRendered");
	}
	
	/**
	 * All setup beyond the superclass happens in the instance initializer above, which Java runs
	 * between super(config) and the end of this constructor.
	 */
	public TreeViewTagHandler(ComponentConfig config) {
		super(config);
	}
	
	/**
	 * Facelets calls this once the component exists, before its children are built; each attribute
	 * block is independent, so their order does not matter, but an exception in one block leaves
	 * every later attribute unapplied.
	 */
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		// The cast throws ClassCastException if this handler is bound to a component type other
		// than HtmlTreeView.
		HtmlTreeView targetComponent = (HtmlTreeView)c;
		if (bottomPagerRendered != null) {
			// Each value attribute is handled in three ways: text accepted as an expression is
			// stored unevaluated so the component can re-read it on later requests, literal text
			// is converted now, and anything else is evaluated once against ctx.
			if (UnifiedComponentTag.isValueExpression(bottomPagerRendered.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"bottomPagerRendered", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						bottomPagerRendered.getValue()
					)
				);
			} else {
				// Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives true
				// while "yes", "1" or an empty value give false.
				if (bottomPagerRendered.isLiteral()) {
					targetComponent.setBottomPagerRendered(Boolean.valueOf(bottomPagerRendered.getValue()));
				} else {
					// getObject evaluates the attribute in the current Facelet context, and the
					// result is applied once as a fixed value.
					Object o = bottomPagerRendered.getObject(ctx);
					if (o instanceof Boolean) {
						Boolean value = (Boolean)o;
						targetComponent.setBottomPagerRendered(value);
					} else {
						// A String result is parsed the same way as literal text, so an evaluated
						// "True" gives true.
						targetComponent.setBottomPagerRendered(Boolean.valueOf((String)bottomPagerRendered.getObject(ctx)));
					}
				}
			}
		}
		if (collapseTreeNodeListener != null) {
			if (UnifiedComponentTag.isValueExpression(collapseTreeNodeListener.getValue())) {
				// The method expression is built with one parameter of this event type, so the
				// bound method must accept that event; the class is looked up by name on first use
				// and then reused from the static cache.
				Class[] args = {
					collapseTreeNodeEventClass == null 
						? (collapseTreeNodeEventClass = loadClass("com.lorvotor.faces.tree.event.CollapseTreeNodeEvent"))
						: (collapseTreeNodeEventClass)
				};
				UnifiedMethodExpression expr = 
					UnificationHelper.createUnifiedMethodExpression(
						ctx.getFacesContext(),
						collapseTreeNodeListener.getValue(), 
						args
					);
				// A listener is set only in the expression branch; a collapse listener attribute
				// that is not an expression leaves the component's listener unchanged.
				targetComponent.setCollapseTreeNodeListener(expr);
			}
		}
		if (customPagingEnabled != null) {
			if (UnifiedComponentTag.isValueExpression(customPagingEnabled.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"customPagingEnabled", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						customPagingEnabled.getValue()
					)
				);
			} else {
				if (customPagingEnabled.isLiteral()) {
					targetComponent.setCustomPagingEnabled(Boolean.valueOf(customPagingEnabled.getValue()));
				} else {
					Object o = customPagingEnabled.getObject(ctx);
					if (o instanceof Boolean) {
						Boolean value = (Boolean)o;
						targetComponent.setCustomPagingEnabled(value);
					} else {
						// The fallback casts the evaluated result to String, so a result that is
						// neither Boolean nor String throws ClassCastException; null gives false.
						targetComponent.setCustomPagingEnabled(Boolean.valueOf((String)customPagingEnabled.getObject(ctx)));
					}
				}
			}
		}
		if (customSortingEnabled != null) {
			if (UnifiedComponentTag.isValueExpression(customSortingEnabled.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"customSortingEnabled", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						customSortingEnabled.getValue()
					)
				);
			} else {
				if (customSortingEnabled.isLiteral()) {
					targetComponent.setCustomSortingEnabled(Boolean.valueOf(customSortingEnabled.getValue()));
				} else {
					Object o = customSortingEnabled.getObject(ctx);
					if (o instanceof Boolean) {
						Boolean value = (Boolean)o;
						targetComponent.setCustomSortingEnabled(value);
					} else {
						targetComponent.setCustomSortingEnabled(Boolean.valueOf((String)customSortingEnabled.getObject(ctx)));
					}
				}
			}
		}
		// String attributes follow the same three-way pattern, without any conversion on the
		// literal path.
		if (dataKeyName != null) {
			if (UnifiedComponentTag.isValueExpression(dataKeyName.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"dataKeyName", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						dataKeyName.getValue()
					)
				);
			} else {
				if (dataKeyName.isLiteral()) {
					targetComponent.setDataKeyName(dataKeyName.getValue());
				} else {
					Object o = dataKeyName.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setDataKeyName(value);
					} else {
						// This branch sees only non-String results: null passes through as a null
						// key name, and any other type throws ClassCastException.
						targetComponent.setDataKeyName((String)dataKeyName.getObject(ctx));
					}
				}
			}
		}
		if (dataSource != null) {
			if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"dataSource", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						dataSource.getValue()
					)
				);
			} else {
				// dataSource has no literal branch, so plain literal text sets nothing; only an
				// evaluated attribute can supply a source.
				if (!dataSource.isLiteral()) {
					Object ref = dataSource.getObject(ctx);
					// An evaluation that yields a String holding an expression is bound a second
					// time as a deferred expression, so the component reads the model through that
					// inner expression.
					if (ref != null && ref instanceof String) {
						String value = (String)ref;
						if (UnifiedComponentTag.isValueExpression(value)) {
							targetComponent.setUnifiedValueExpression(
								"dataSource", 
								UnificationHelper.createUnifiedValueExpression(
									ctx.getFacesContext(),
									value
								)
							);
						}
					} else {
						// A DataModel result is stored directly; null or any other type leaves
						// dataSource unset.
						if (ref instanceof DataModel) {
							targetComponent.setDataSource((DataModel)ref);
						}
					}
				}
			}
		}
		if (expandedIconUrl != null) {
			if (UnifiedComponentTag.isValueExpression(expandedIconUrl.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"expandedIconUrl", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						expandedIconUrl.getValue()
					)
				);
			} else {
				if (expandedIconUrl.isLiteral()) {
					targetComponent.setExpandedIconUrl(expandedIconUrl.getValue());
				} else {
					Object o = expandedIconUrl.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setExpandedIconUrl(value);
					} else {
						targetComponent.setExpandedIconUrl((String)expandedIconUrl.getObject(ctx));
					}
				}
			}
		}
		// Same handling as the collapse listener, but the bound method must accept the expand
		// event type.
		if (expandTreeNodeListener != null) {
			if (UnifiedComponentTag.isValueExpression(expandTreeNodeListener.getValue())) {
				Class[] args = {
					expandTreeNodeEventClass == null 
						? (expandTreeNodeEventClass = loadClass("com.lorvotor.faces.tree.event.ExpandTreeNodeEvent"))
						: (expandTreeNodeEventClass)
				};
				UnifiedMethodExpression expr = 
					UnificationHelper.createUnifiedMethodExpression(
						ctx.getFacesContext(),
						expandTreeNodeListener.getValue(), 
						args
					);
				targetComponent.setExpandTreeNodeListener(expr);
			}
		}
		if (iconUrl != null) {
			if (UnifiedComponentTag.isValueExpression(iconUrl.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"iconUrl", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						iconUrl.getValue()
					)
				);
			} else {
				if (iconUrl.isLiteral()) {
					targetComponent.setIconUrl(iconUrl.getValue());
				} else {
					Object o = iconUrl.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setIconUrl(value);
					} else {
						targetComponent.setIconUrl((String)iconUrl.getObject(ctx));
					}
				}
			}
		}
		// Integer attributes use the same pattern, with Integer.parseInt on the literal and String
		// paths.
		if (itemCount != null) {
			if (UnifiedComponentTag.isValueExpression(itemCount.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"itemCount", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						itemCount.getValue()
					)
				);
			} else {
				if (itemCount.isLiteral()) {
					// For example "25" sets 25, while "25.0", " 25" or "abc" throw
					// NumberFormatException out of onComponentCreated.
					targetComponent.setItemCount(Integer.parseInt(itemCount.getValue()));
				} else {
					Object o = itemCount.getObject(ctx);
					if (o instanceof Integer) {
						Integer value = (Integer)o;
						targetComponent.setItemCount(value);
					} else {
						// A String result such as "40" is parsed to 40; a null result reaches
						// Integer.parseInt(null) and throws NumberFormatException, and other types
						// throw ClassCastException.
						targetComponent.setItemCount(Integer.parseInt((String)itemCount.getObject(ctx)));
					}
				}
			}
		}
		// Style class attributes copy their text unchanged on the literal path and when evaluation
		// yields a String.
		if (nodeHoverStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(nodeHoverStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"nodeHoverStyleClass", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						nodeHoverStyleClass.getValue()
					)
				);
			} else {
				if (nodeHoverStyleClass.isLiteral()) {
					targetComponent.setNodeHoverStyleClass(nodeHoverStyleClass.getValue());
				} else {
					Object o = nodeHoverStyleClass.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setNodeHoverStyleClass(value);
					} else {
						targetComponent.setNodeHoverStyleClass(nodeHoverStyleClass.getValue());
					}
				}
			}
		}
		if (nodeSelectedStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(nodeSelectedStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"nodeSelectedStyleClass", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						nodeSelectedStyleClass.getValue()
					)
				);
			} else {
				if (nodeSelectedStyleClass.isLiteral()) {
					targetComponent.setNodeSelectedStyleClass(nodeSelectedStyleClass.getValue());
				} else {
					Object o = nodeSelectedStyleClass.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setNodeSelectedStyleClass(value);
					} else {
						targetComponent.setNodeSelectedStyleClass(nodeSelectedStyleClass.getValue());
					}
				}
			}
		}
		if (nodeStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(nodeStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"nodeStyleClass", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						nodeStyleClass.getValue()
					)
				);
			} else {
				if (nodeStyleClass.isLiteral()) {
					targetComponent.setNodeStyleClass(nodeStyleClass.getValue());
				} else {
					Object o = nodeStyleClass.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setNodeStyleClass(value);
					} else {
						targetComponent.setNodeStyleClass(nodeStyleClass.getValue());
					}
				}
			}
		}
		if (onClickLinks != null) {
			if (UnifiedComponentTag.isValueExpression(onClickLinks.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"onClickLinks", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						onClickLinks.getValue()
					)
				);
			} else {
				if (onClickLinks.isLiteral()) {
					targetComponent.setOnClickLinks(Boolean.valueOf(onClickLinks.getValue()));
				} else {
					Object o = onClickLinks.getObject(ctx);
					if (o instanceof Boolean) {
						Boolean value = (Boolean)o;
						targetComponent.setOnClickLinks(value);
					} else {
						targetComponent.setOnClickLinks(Boolean.valueOf((String)onClickLinks.getObject(ctx)));
					}
				}
			}
		}
		// The page change listener is bound with the shared PageChangeEvent type rather than a
		// tree-specific event.
		if (pageChangeListener != null) {
			if (UnifiedComponentTag.isValueExpression(pageChangeListener.getValue())) {
				Class[] args = {
					pageChangeEventClass == null 
						? (pageChangeEventClass = loadClass("com.lorvotor.faces.shared.event.PageChangeEvent"))
						: (pageChangeEventClass)
				};
				UnifiedMethodExpression expr = 
					UnificationHelper.createUnifiedMethodExpression(
						ctx.getFacesContext(),
						pageChangeListener.getValue(), 
						args
					);
				targetComponent.setPageChangeListener(expr);
			}
		}
		// pageSize is converted exactly like itemCount, so "10" sets 10 and non-numeric text fails
		// with NumberFormatException.
		if (pageSize != null) {
			if (UnifiedComponentTag.isValueExpression(pageSize.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"pageSize", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						pageSize.getValue()
					)
				);
			} else {
				if (pageSize.isLiteral()) {
					targetComponent.setPageSize(Integer.parseInt(pageSize.getValue()));
				} else {
					Object o = pageSize.getObject(ctx);
					if (o instanceof Integer) {
						Integer value = (Integer)o;
						targetComponent.setPageSize(value);
					} else {
						targetComponent.setPageSize(Integer.parseInt((String)pageSize.getObject(ctx)));
					}
				}
			}
		}
		// The sort listener signature takes the shared SortEvent; as with the other listeners,
		// only an expression attribute sets it.
		if (sortListener != null) {
			if (UnifiedComponentTag.isValueExpression(sortListener.getValue())) {
				Class[] args = {
					sortEventClass == null 
						? (sortEventClass = loadClass("com.lorvotor.faces.shared.event.SortEvent"))
						: (sortEventClass)
				};
				UnifiedMethodExpression expr = 
					UnificationHelper.createUnifiedMethodExpression(
						ctx.getFacesContext(),
						sortListener.getValue(), 
						args
					);
				targetComponent.setSortListener(expr);
			}
		}
		// Inline style text is passed through unchanged on the literal path.
		if (style != null) {
			if (UnifiedComponentTag.isValueExpression(style.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"style", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						style.getValue()
					)
				);
			} else {
				if (style.isLiteral()) {
					targetComponent.setStyle(style.getValue());
				} else {
					Object o = style.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setStyle(value);
					} else {
						targetComponent.setStyle(style.getValue());
					}
				}
			}
		}
		if (styleClass != null) {
			if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"styleClass", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						styleClass.getValue()
					)
				);
			} else {
				if (styleClass.isLiteral()) {
					targetComponent.setStyleClass(styleClass.getValue());
				} else {
					Object o = styleClass.getObject(ctx);
					if (o instanceof String) {
						String value = (String)o;
						targetComponent.setStyleClass(value);
					} else {
						targetComponent.setStyleClass(styleClass.getValue());
					}
				}
			}
		}
		// topPagerRendered mirrors bottomPagerRendered, so the two pager flags can be set
		// independently.
		if (topPagerRendered != null) {
			if (UnifiedComponentTag.isValueExpression(topPagerRendered.getValue())) {
				targetComponent.setUnifiedValueExpression(
					"topPagerRendered", 
					UnificationHelper.createUnifiedValueExpression(
						ctx.getFacesContext(),
						topPagerRendered.getValue()
					)
				);
			} else {
				if (topPagerRendered.isLiteral()) {
					targetComponent.setTopPagerRendered(Boolean.valueOf(topPagerRendered.getValue()));
				} else {
					Object o = topPagerRendered.getObject(ctx);
					if (o instanceof Boolean) {
						Boolean value = (Boolean)o;
						targetComponent.setTopPagerRendered(value);
					} else {
						targetComponent.setTopPagerRendered(Boolean.valueOf((String)topPagerRendered.getObject(ctx)));
					}
				}
			}
		}
	}

	// Loads an event class by name, turning a missing class into a NoClassDefFoundError.
	static Class loadClass(String className) {
		try {
			// Class.forName resolves the name through the class loader that loaded this handler,
			// which must therefore be able to see the event classes.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast; wrapping the ClassNotFoundException as
			// the cause keeps the failed lookup visible in the stack trace.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * These four fields are static and initially null; each is filled the first time a matching
	 * listener attribute is applied, and every later handler instance reuses the same Class.
	 */
	static Class collapseTreeNodeEventClass;
	static Class expandTreeNodeEventClass;
	static Class pageChangeEventClass;
	static Class sortEventClass;
}
