/*
 * Transfers the attributes of a tree-node tag onto an HtmlTreeNode component. The container first
 * calls the setters, and each one stores its attribute in an Object field without evaluating it.
 * setProperties then handles each field that is not null. A literal is converted at once and
 * passed to a typed setter on the component. A non-literal expression is stored on the component
 * under the property's name so that it is evaluated later. Listener attributes become method
 * expressions whose parameter types are looked up by class name and cached in static fields.
 * release clears every instance field so the tag can be used again.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;

/**
 * This Strongly Typed Tag connects the JSF and Component
 *
 */
public class TreeNodeTag extends UnifiedComponentTag
{
    // Listener event classes, resolved lazily by name
    static Class actionEventClass;
    /**
     * Like actionEventClass, these hold a listener parameter type that stays null until
     * setProperties first needs it. Because the fields are static and release never clears them, a
     * lookup done by one tag instance is reused by all later instances.
     */
    static Class pageChangeEventClass;
    static Class sortEventClass;

    /**
     * Returns the type constant declared on HtmlTreeNode, so the component this tag works with is
     * the kind setProperties casts to HtmlTreeNode.
     */
    public String getComponentType()
    {
        return HtmlTreeNode.COMPONENT_TYPE;
    }

    /**
     * Pairs the component with the renderer constant that HtmlTreeNode declares for it.
     */
    public String getRendererType()
    {
        return HtmlTreeNode.RENDERER_TYPE;
    }

    /**
     * JSP containers may reuse a tag handler instance for later tags. Nulling every attribute
     * field here stops a value from one tag from leaking into the next, where setProperties would
     * otherwise apply it again because it only skips null fields.
     */
    public void release()
    {
        // The base class is released first, then this class clears its own fields; nothing after
        // this point reads the cleared values.
        super.release();

        action = null;
        actionListener = null;
        bottomPagerRendered = null;
        converter = null;
        customPagingEnabled = null;
        customSortingEnabled = null;
        dataKeyName = null;
        dataSource = null;
        disabled = null;
        expanded = null;
        expandedIconUrl = null;
        hoverStyleClass = null;
        href = null;
        iconUrl = null;
        immediate = null;
        itemCount = null;
        onClickLink = null;
        pageChangeListener = null;
        pageSize = null;
        selected = null;
        selectedStyleClass = null;
        sortListener = null;
        style = null;
        styleClass = null;
        target = null;
        tooltip = null;
        topPagerRendered = null;
        value = null;
        smartRefreshIds = null;
        postOnNodeSelect = null;

    }

    /**
     * Each attribute field holds exactly what its setter received, typed as Object. A null field
     * means the attribute was not given, and setProperties leaves that property untouched. When a
     * field does not pass isValueExpression, setProperties treats it as a String, casting it for
     * every property except value.
     */
    private Object action;
    private Object actionListener;
    private Object bottomPagerRendered;
    private Object converter;
    private Object customPagingEnabled;
    private Object customSortingEnabled;
    private Object dataKeyName;
    private Object dataSource;
    private Object disabled;
    private Object expanded;
    private Object expandedIconUrl;
    private Object hoverStyleClass;
    private Object href;
    private Object iconUrl;
    private Object immediate;
    private Object itemCount;
    private Object onClickLink;
    private Object pageChangeListener;
    private Object pageSize;
    private Object selected;
    private Object selectedStyleClass;
    private Object sortListener;
    private Object style;
    private Object styleClass;
    private Object target;
    private Object tooltip;
    private Object topPagerRendered;
    private Object value;


    /**
     * Setter for Action.
     */
    public void setAction(ValueExpression newValue)
    {
        // Like every setter here, this only stores the expression. Nothing is evaluated and no
        // component is touched until setProperties runs.
        this.action = newValue;
    }

    /**
     * Setter for ActionListener.
     */
    public void setActionListener(ValueExpression newValue)
    {
        this.actionListener = newValue;
    }

    /**
     * Setter for BottomPagerRendered.
     */
    public void setBottomPagerRendered(ValueExpression newValue)
    {
        this.bottomPagerRendered = newValue;
    }

    /**
     * Setter for Converter.
     */
    public void setConverter(ValueExpression newValue)
    {
        this.converter = newValue;
    }

    /**
     * Setter for CustomPagingEnabled.
     */
    public void setCustomPagingEnabled(ValueExpression newValue)
    {
        this.customPagingEnabled = newValue;
    }

    /**
     * Setter for CustomSortingEnabled.
     */
    public void setCustomSortingEnabled(ValueExpression newValue)
    {
        this.customSortingEnabled = newValue;
    }

    /**
     * Setter for DataKeyName.
     */
    public void setDataKeyName(ValueExpression newValue)
    {
        this.dataKeyName = newValue;
    }

    /**
     * Setter for DataSource.
     */
    public void setDataSource(ValueExpression newValue)
    {
        this.dataSource = newValue;
    }

    /**
     * Setter for Disabled.
     */
    public void setDisabled(ValueExpression newValue)
    {
        this.disabled = newValue;
    }

    /**
     * Setter for Expanded.
     */
    public void setExpanded(ValueExpression newValue)
    {
        this.expanded = newValue;
    }

    /**
     * Setter for ExpandedIconUrl.
     */
    public void setExpandedIconUrl(ValueExpression newValue)
    {
        this.expandedIconUrl = newValue;
    }

    /**
     * Setter for HoverStyleClass.
     */
    public void setHoverStyleClass(ValueExpression newValue)
    {
        this.hoverStyleClass = newValue;
    }

    /**
     * Setter for Href.
     */
    public void setHref(ValueExpression newValue)
    {
        this.href = newValue;
    }

    /**
     * Setter for IconUrl.
     */
    public void setIconUrl(ValueExpression newValue)
    {
        this.iconUrl = newValue;
    }

    /**
     * Setter for Immediate.
     */
    public void setImmediate(ValueExpression newValue)
    {
        this.immediate = newValue;
    }

    /**
     * Setter for ItemCount.
     */
    public void setItemCount(ValueExpression newValue)
    {
        this.itemCount = newValue;
    }

    /**
     * Setter for OnClickLink.
     */
    public void setOnClickLink(ValueExpression newValue)
    {
        this.onClickLink = newValue;
    }

    /**
     * Setter for PageChangeListener.
     */
    public void setPageChangeListener(ValueExpression newValue)
    {
        this.pageChangeListener = newValue;
    }

    /**
     * Setter for PageSize.
     */
    public void setPageSize(ValueExpression newValue)
    {
        this.pageSize = newValue;
    }

    /**
     * Setter for Selected.
     */
    public void setSelected(ValueExpression newValue)
    {
        this.selected = newValue;
    }

    /**
     * Setter for SelectedStyleClass.
     */
    public void setSelectedStyleClass(ValueExpression newValue)
    {
        this.selectedStyleClass = newValue;
    }

    /**
     * Setter for SortListener.
     */
    public void setSortListener(ValueExpression newValue)
    {
        this.sortListener = newValue;
    }

    /**
     * Setter for Style.
     */
    public void setStyle(ValueExpression newValue)
    {
        this.style = newValue;
    }

    /**
     * Setter for StyleClass.
     */
    public void setStyleClass(ValueExpression newValue)
    {
        this.styleClass = newValue;
    }

    /**
     * Setter for Target.
     */
    public void setTarget(ValueExpression newValue)
    {
        this.target = newValue;
    }

    /**
     * Setter for Tooltip.
     */
    public void setTooltip(ValueExpression newValue)
    {
        this.tooltip = newValue;
    }

    /**
     * Setter for TopPagerRendered.
     */
    public void setTopPagerRendered(ValueExpression newValue)
    {
        this.topPagerRendered = newValue;
    }

    /**
     * Setter for Value.
     */
    public void setValue(ValueExpression newValue)
    {
        // The stored value is the one field setProperties passes on uncast when it is not a value
        // expression.
        this.value = newValue;
    }

    /**
     * These two fields follow the same rules as the fields above. They are also nulled in release
     * and handled last in setProperties.
     */
    private Object smartRefreshIds;
    private Object postOnNodeSelect;

    /**
     * Setter for SmartRefreshIds.
     */
    public void setSmartRefreshIds(ValueExpression newValue)
    {
        this.smartRefreshIds = newValue;
    }
    /**
     * Setter for PostOnNodeSelect.
     */
    public void setPostOnNodeSelect(ValueExpression newValue)
    {
        this.postOnNodeSelect = newValue;
    }

    /**
     * Pushes each stored attribute onto the component, choosing a path by kind. Boolean and int
     * properties take a literal's text, convert it, and call the typed setter. String properties
     * store any expression unchanged and only call the typed setter for a plain String. Listeners
     * become method expressions. Properties whose field is null are skipped, so the component
     * keeps its own default for them.
     */
    protected void setProperties(UIComponent component)
    {
        // The base class sets its shared properties first. The steps below then only add the
        // tree-node-specific ones and never depend on their order relative to each other.
        super.setProperties(component);

        // The cast throws ClassCastException if the component is not an HtmlTreeNode, before any
        // tree-node property has been set.
        HtmlTreeNode targetComponent = (HtmlTreeNode) component;

        // Unlike the listener attributes, action is applied whether or not it is an expression,
        // and both branches end in a method expression that takes no arguments.
        if (this.action != null)
        {
            if (isValueExpression(this.action))
            {
                UnifiedMethodExpression expr =
                    UnificationHelper.createUnifiedMethodExpression(getFacesContext(), this.action, new Class[] { });
                targetComponent.setUnifiedAction(expr);
            }
            else
            {
                // A plain String action is wrapped as a constant method expression, giving the
                // component the same kind of object as in the expression branch.
                Object vb = UnificationHelper.createConstantUnifiedMethodExpression((String) this.action);
                UnifiedMethodExpression expr =
                    UnificationHelper.createUnifiedMethodExpression(getFacesContext(), vb, new Class[] { });
                targetComponent.setUnifiedAction(expr);
            }
        }


        // The listener is applied only when it passes isValueExpression. A plain String in this
        // field is ignored and no listener is set.
        if (this.actionListener != null && isValueExpression(this.actionListener))
        {
            // The ternary resolves the ActionEvent class on first use, stores it in the static
            // field, and reuses it on every later call. It becomes the single parameter type of
            // the listener method expression.
            Class[] args = {
                actionEventClass == null ?
                    (actionEventClass = classForName("javax.faces.event.ActionEvent")) :
                    actionEventClass,
            };
            UnifiedMethodExpression expr =
                UnificationHelper.createUnifiedMethodExpression(getFacesContext(), this.actionListener, args);
            targetComponent.setUnifiedActionListener(expr);
        }

        // This is the pattern for every boolean property. A literal expression such as "true" is
        // turned into a Boolean at once. Any other expression is kept on the component to be
        // evaluated later. A plain String is also converted at once.
        if (this.bottomPagerRendered != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.bottomPagerRendered))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.bottomPagerRendered);
                // Boolean.valueOf ignores case, so "TRUE" gives true, while "yes", "1" or an empty
                // string all give false rather than an error.
                if (expr.isLiteral())
                {
                    targetComponent.setBottomPagerRendered(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    // The property name passed here must match the component's own property name,
                    // or the expression is stored under a key the component never reads.
                    targetComponent.setUnifiedValueExpression("bottomPagerRendered", expr);
                }

            }
            else
            {
                // The cast assumes that anything failing isValueExpression is a String; any other
                // type throws ClassCastException here.
                targetComponent.setBottomPagerRendered(Boolean.valueOf((String) this.bottomPagerRendered));
            }
        }

        // A literal or plain String is taken as a converter id and turned into a Converter
        // instance right away. Only a non-literal expression is deferred.
        if (this.converter != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.converter))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.converter);
                if (expr.isLiteral())
                {
                    String val = expr.getExpressionString();
                    // Application.createConverter looks up the converter registered under this id.
                    // An id that is not registered makes it fail instead of returning a usable
                    // converter.
                    Converter _converter = getFacesContext().getApplication().createConverter(val);
                    targetComponent.setConverter(_converter);
                }
                else
                {
                    // The deferred branch builds a second expression from the field instead of
                    // reusing expr, so the stored expression comes from the same source as the one
                    // tested above.
                    targetComponent.setUnifiedValueExpression("converter",
                                                              UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.converter));
                }
            }
            else
            {
                Converter _converter = getFacesContext().getApplication().createConverter((String)this.converter);
                targetComponent.setConverter(_converter);
            }
        }

        if (this.customPagingEnabled != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.customPagingEnabled))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.customPagingEnabled);
                if (expr.isLiteral())
                {
                    targetComponent.setCustomPagingEnabled(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("customPagingEnabled", expr);
                }

            }
            else
            {
                targetComponent.setCustomPagingEnabled(Boolean.valueOf((String) this.customPagingEnabled));
            }
        }

        if (this.customSortingEnabled != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.customSortingEnabled))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.customSortingEnabled);
                if (expr.isLiteral())
                {
                    targetComponent.setCustomSortingEnabled(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("customSortingEnabled", expr);
                }
            }
            else
            {
                targetComponent.setCustomSortingEnabled(Boolean.valueOf((String) this.customSortingEnabled));
            }
        }

        // String properties have no literal check. Any expression, literal or not, is stored for
        // later evaluation, and only a plain String reaches the typed setter.
        if (this.dataKeyName != null)
        {
            if (isValueExpression(this.dataKeyName))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataKeyName);
                targetComponent.setUnifiedValueExpression("dataKeyName", expr);
            }
            else
            {
                targetComponent.setDataKeyName((String) this.dataKeyName);
            }
        }

        // dataSource is applied only as a value expression. A plain String in this field is
        // dropped without being set on the component.
        if (this.dataSource != null && isValueExpression(this.dataSource))
        {
            UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.dataSource);
            targetComponent.setUnifiedValueExpression("dataSource", expr);
        }


        if (this.disabled != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.disabled))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.disabled);
                if (expr.isLiteral())
                {
                    targetComponent.setDisabled(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("disabled", expr);
                }
            }
            else
            {
                targetComponent.setDisabled(Boolean.valueOf((String)this.disabled));
            }
        }

        if (this.expanded != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.expanded))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.expanded);
                if (expr.isLiteral())
                {
                    targetComponent.setExpanded(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("expanded", expr);
                }
            }
            else
            {
                targetComponent.setExpanded(Boolean.valueOf((String)this.expanded));
            }
        }

        if (this.expandedIconUrl != null)
        {
            if (isValueExpression(this.expandedIconUrl))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.expandedIconUrl);
                targetComponent.setUnifiedValueExpression("expandedIconUrl", expr);
            }
            else
            {
                targetComponent.setExpandedIconUrl((String) this.expandedIconUrl);
            }
        }

        if (this.hoverStyleClass != null)
        {
            if (isValueExpression(this.hoverStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.hoverStyleClass);
                targetComponent.setUnifiedValueExpression("hoverStyleClass", expr);
            }
            else
            {
                targetComponent.setHoverStyleClass((String) this.hoverStyleClass);
            }
        }

        if (this.href != null)
        {
            if (isValueExpression(this.href))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.href);
                targetComponent.setUnifiedValueExpression("href", expr);
            }
            else
            {
                targetComponent.setHref((String) this.href);
            }
        }

        if (this.iconUrl != null)
        {
            if (isValueExpression(this.iconUrl))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.iconUrl);
                targetComponent.setUnifiedValueExpression("iconUrl", expr);
            }
            else
            {
                targetComponent.setIconUrl((String) this.iconUrl);
            }
        }

        if (this.immediate != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.immediate))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.immediate);
                if (expr.isLiteral())
                {
                    targetComponent.setImmediate(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("immediate", expr);
                }

            }
            else
            {
                targetComponent.setImmediate(Boolean.valueOf((String) this.immediate));
            }
        }

        // Integer properties follow the boolean pattern but parse with Integer.parseInt. For
        // example, "25" sets 25, while "25.0", "abc" or an empty string throw
        // NumberFormatException out of setProperties.
        if (this.itemCount != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.itemCount))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.itemCount);
                if (expr.isLiteral())
                {
                    targetComponent.setItemCount(Integer.parseInt(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("itemCount", expr);
                }

            }
            else
            {
                targetComponent.setItemCount(Integer.parseInt((String) this.itemCount));
            }
        }

        // onClickLink is treated as a Boolean, so a literal such as "true" sets true and any other
        // text sets false.
        if (this.onClickLink != null)
        {
            if (isValueExpression(this.onClickLink))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.onClickLink);
                if (expr.isLiteral())
                {
                    targetComponent.setOnClickLink(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("onClickLink", expr);
                }
            }
            else
            {
                targetComponent.setOnClickLink(Boolean.valueOf((String) this.onClickLink));
            }
        }

        // As with actionListener, a plain String is ignored. The parameter type is looked up by
        // the fully qualified name of the page change event and cached in pageChangeEventClass.
        if (this.pageChangeListener != null && isValueExpression(this.pageChangeListener))
        {
            Class[] args = {
                pageChangeEventClass == null ?
                    (pageChangeEventClass = classForName("com.lorvotor.faces.shared.event.PageChangeEvent")) :
                    pageChangeEventClass,
            };
            UnifiedMethodExpression expr =
                UnificationHelper.createUnifiedMethodExpression(getFacesContext(), this.pageChangeListener, args);
            targetComponent.setPageChangeListener(expr);
        }

        // pageSize is parsed like itemCount. For example, "10" gives 10, and text that is not an
        // integer ends setProperties with NumberFormatException.
        if (this.pageSize != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.pageSize))
            {
                UnifiedValueExpression expr =
                    UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.pageSize);
                if (expr.isLiteral())
                {
                    targetComponent.setPageSize(Integer.parseInt(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("pageSize", expr);
                }
            }
            else
            {
                targetComponent.setPageSize(Integer.parseInt((String)this.pageSize));
            }
        }

        if (this.selected != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.selected))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.selected);
                if(expr.isLiteral())
                {
                    targetComponent.setSelected(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("selected", expr);
                }
            }
            else
            {
                targetComponent.setSelected(Boolean.valueOf((String)this.selected));
            }
        }

        if (this.selectedStyleClass != null)
        {
            if (isValueExpression(this.selectedStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.selectedStyleClass);
                targetComponent.setUnifiedValueExpression("selectedStyleClass", expr);
            }
            else
            {
                targetComponent.setSelectedStyleClass((String) this.selectedStyleClass);
            }
        }

        // The sort listener takes a single parameter whose type is looked up by name and cached in
        // sortEventClass. A plain String in this field is ignored.
        if (this.sortListener != null && isValueExpression(this.sortListener))
        {
            Class[] args = {
                sortEventClass == null ?
                    (sortEventClass = classForName("com.lorvotor.faces.shared.event.SortEvent")) :
                    sortEventClass,
            };
            UnifiedMethodExpression expr =
                UnificationHelper.createUnifiedMethodExpression(getFacesContext(), this.sortListener, args);
            targetComponent.setSortListener(expr);
        }

        if (this.style != null)
        {
            if (isValueExpression(this.style))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.style);
                targetComponent.setUnifiedValueExpression("style", expr);
            }
            else
            {
                targetComponent.setStyle((String) this.style);
            }
        }

        if (this.styleClass != null)
        {
            if (isValueExpression(this.styleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.styleClass);
                targetComponent.setUnifiedValueExpression("styleClass", expr);
            }
            else
            {
                targetComponent.setStyleClass((String) this.styleClass);
            }
        }

        if (this.target != null)
        {
            if (isValueExpression(this.target))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.target);
                targetComponent.setUnifiedValueExpression("target", expr);
            }
            else
            {
                targetComponent.setTarget((String) this.target);
            }
        }

        if (this.tooltip != null)
        {
            if (isValueExpression(this.tooltip))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.tooltip);
                targetComponent.setUnifiedValueExpression("tooltip", expr);
            }
            else
            {
                targetComponent.setTooltip((String) this.tooltip);
            }
        }

        if (this.topPagerRendered != null)
        {
            if (isValueExpression(this.topPagerRendered))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.topPagerRendered);
                if (expr.isLiteral())
                {
                    targetComponent.setTopPagerRendered(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("topPagerRendered", expr);
                }
            }
            else
            {
                targetComponent.setTopPagerRendered(Boolean.valueOf((String) this.topPagerRendered));
            }
        }

        // value is the only property whose plain, non-expression form is passed to the component
        // as the stored Object without a String cast.
        if (this.value != null)
        {
            if (isValueExpression(this.value))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.value);
                targetComponent.setUnifiedValueExpression("value", expr);
            }
            else
            {
                targetComponent.setValue(this.value);
            }
        }

        // smartRefreshIds follows the String-property pattern, so a literal expression is still
        // stored as an expression rather than as text.
        if (this.smartRefreshIds != null)
        {
            if (isValueExpression(this.smartRefreshIds))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.smartRefreshIds);
                targetComponent.setUnifiedValueExpression("smartRefreshIds", expr);
            }
            else
            {
                targetComponent.setSmartRefreshIds((String) this.smartRefreshIds);
            }
        }

        // postOnNodeSelect follows the boolean pattern. It runs last, so a failure in any earlier
        // property, such as a number that will not parse, leaves it unset.
        if (this.postOnNodeSelect != null)
        {
            if (UnifiedComponentTag.isValueExpression(this.postOnNodeSelect))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), this.postOnNodeSelect);
                if (expr.isLiteral())
                {
                    targetComponent.setPostOnNodeSelect(Boolean.valueOf(expr.getExpressionString()));
                }
                else
                {
                    targetComponent.setUnifiedValueExpression("postOnNodeSelect", expr);
                }
            }
            else
            {
                targetComponent.setPostOnNodeSelect(Boolean.valueOf((String) this.postOnNodeSelect));
            }
        }
    }

    /**
     * Loads a class by name through Class.forName. setProperties uses it only to fill the static
     * event-class caches, so each name is loaded once and then reused.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as NoClassDefFoundError, an Error that callers need not
            // declare. initCause keeps the original ClassNotFoundException, and its message names
            // the class, for diagnosis.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
