/*
 * Builds an HtmlTreeNode from a Facelets tag. The constructor captures each supported tag
 * attribute once. When Facelets hands over the newly created component, onComponentCreated copies
 * every attribute that was written on the tag onto it. Each attribute takes one of three routes:
 * an expression string becomes a unified value or method expression stored on the component under
 * the property's name; a literal is parsed and passed to the typed setter; anything else is
 * evaluated against the FaceletContext and converted by its runtime type. Listener attributes need
 * an event parameter type, which is loaded by name on first use and cached in static fields
 * through loadClass.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.taglib.faceletsDuplicityFix.ActionListenerFix;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.lorvotor.faces.tree.component.html.HtmlTreeNode;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;
import javax.faces.model.DataModel;

/**
 * Facelets component handler for the tree node tag. Its instance state is limited to the
 * TagAttribute fields, which are filled in the constructor and only read afterwards in
 * onComponentCreated.
 */
public class TreeNodeTagHandler extends ComponentHandler {

    /**
     * Each field holds the TagAttribute of the same name, or null when the tag does not write that
     * attribute. A null field makes onComponentCreated skip that property entirely, so the
     * component keeps its own default for it.
     */
    private TagAttribute action;
    private TagAttribute actionListener;
    private TagAttribute bottomPagerRendered;
    private TagAttribute converter;
    private TagAttribute customPagingEnabled;
    private TagAttribute customSortingEnabled;
    private TagAttribute dataKeyName;
    private TagAttribute dataSource;
    private TagAttribute disabled;
    private TagAttribute expanded;
    private TagAttribute expandedIconUrl;
    private TagAttribute hoverStyleClass;
    private TagAttribute href;
    private TagAttribute iconUrl;
    private TagAttribute immediate;
    private TagAttribute itemCount;
    private TagAttribute onClickLink;
    private TagAttribute pageChangeListener;
    private TagAttribute pageSize;
    private TagAttribute selected;
    private TagAttribute selectedStyleClass;
    private TagAttribute sortListener;
    private TagAttribute style;
    private TagAttribute styleClass;
    private TagAttribute target;
    private TagAttribute tooltip;
    private TagAttribute topPagerRendered;
    private TagAttribute value;
    private TagAttribute smartRefreshIds;
    private TagAttribute postOnNodeSelect;
    
    /**
     * Looks up every attribute once, through getAttribute, which yields null for an attribute
     * absent from the tag. The names used here are the same strings later used as property keys in
     * setUnifiedValueExpression, so renaming one side alone would split an attribute from its
     * stored expression.
     */
    public TreeNodeTagHandler(ComponentConfig config) {
        super(config);
        action = getAttribute("action");
        actionListener = getAttribute("actionListener");
        bottomPagerRendered = getAttribute("bottomPagerRendered");
        converter = getAttribute("converter");
        customPagingEnabled = getAttribute("customPagingEnabled");
        customSortingEnabled = getAttribute("customSortingEnabled");
        dataKeyName = getAttribute("dataKeyName");
        dataSource = getAttribute("dataSource");
        disabled = getAttribute("disabled");
        expanded = getAttribute("expanded");
        expandedIconUrl = getAttribute("expandedIconUrl");
        hoverStyleClass = getAttribute("hoverStyleClass");
        href = getAttribute("href");
        iconUrl = getAttribute("iconUrl");
        immediate = getAttribute("immediate");
        itemCount = getAttribute("itemCount");
        onClickLink = getAttribute("onClickLink");
        pageChangeListener = getAttribute("pageChangeListener");
        pageSize = getAttribute("pageSize");
        selected = getAttribute("selected");
        selectedStyleClass = getAttribute("selectedStyleClass");
        sortListener = getAttribute("sortListener");
        style = getAttribute("style");
        styleClass = getAttribute("styleClass");
        target = getAttribute("target");
        tooltip = getAttribute("tooltip");
        topPagerRendered = getAttribute("topPagerRendered");
        value = getAttribute("value");
        smartRefreshIds = getAttribute("smartRefreshIds");
        postOnNodeSelect = getAttribute("postOnNodeSelect");
    }

    /**
     * Casts c to HtmlTreeNode, so the handler only works for a component type that creates that
     * class; any other class raises ClassCastException here. The parent argument is not consulted.
     * Attributes are handled one after another in the fixed order below, each in its own
     * independent block.
     */
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        HtmlTreeNode targetComponent = (HtmlTreeNode)c;
        
        // action accepts either a method expression or a plain string. Both routes end in a
        // UnifiedMethodExpression with an empty parameter-type array, so the component stores and
        // invokes it the same way in either case.
        if (action != null) {
            // The test is made on the raw attribute text from getValue(), not on an evaluated
            // result, so the decision depends only on how the tag was written.
            if (UnifiedComponentTag.isValueExpression(action.getValue())) {
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                        ctx.getFacesContext(), action.getValue(), new Class[]{});
                targetComponent.setUnifiedAction(expr);
            } else {
                // A non-expression string is first passed to
                // createConstantUnifiedMethodExpression, and the object it returns takes the place
                // of the expression string in the ordinary creation call below.
                Object vb = UnificationHelper.createConstantUnifiedMethodExpression(action.getValue());
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                        ctx.getFacesContext(), vb, new Class[]{});                              
                targetComponent.setUnifiedAction(expr);
            } 
        }
        if (actionListener != null) {
            // ActionListenerFix.fix10650 runs for every actionListener attribute, before the
            // expression test and whatever its outcome. A value that is not an expression gets no
            // handling beyond this call.
            ActionListenerFix.fix10650(ctx, targetComponent, actionListener);          
            if (UnifiedComponentTag.isValueExpression(actionListener.getValue())) {
                // The listener's single parameter type is ActionEvent. It is loaded by name on the
                // first use and kept in actionEventClass for later tags; the ternary both assigns
                // the cache and yields its value in one step.
                Class[] args = new Class[] { actionEventClass == null
                ? (actionEventClass = loadClass("javax.faces.event.ActionEvent")) : actionEventClass };
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                        ctx.getFacesContext(), actionListener.getValue(), args);
                targetComponent.setUnifiedActionListener(expr);
            }
        }
        // Pattern shared by every Boolean property below. An expression is stored unevaluated
        // under the property name, so it is resolved later. A literal goes through
        // Boolean.valueOf, which gives true only for "true" in any letter case, so "TRUE" gives
        // true but "yes" or "1" give false. Any other attribute is evaluated now.
        if (bottomPagerRendered != null) {
            if (UnifiedComponentTag.isValueExpression(bottomPagerRendered.getValue())) {
                targetComponent.setUnifiedValueExpression("bottomPagerRendered", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), bottomPagerRendered.getValue()));
            } else if (bottomPagerRendered.isLiteral()) {
                targetComponent.setBottomPagerRendered(Boolean.valueOf(bottomPagerRendered.getValue()));
            } else {
                // Evaluated once, while the view is built. The result is fixed on the component
                // and does not track later changes to whatever the attribute referred to.
                Object o = bottomPagerRendered.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setBottomPagerRendered(value);
                } else {
                    // A result that is not a Boolean is cast to String and evaluated a second
                    // time. A result of another type, such as an Integer, throws
                    // ClassCastException. A null result gives Boolean.valueOf(null), which is
                    // false.
                    targetComponent.setBottomPagerRendered(Boolean.valueOf((String)bottomPagerRendered.getObject(ctx)));
                }
            } 
        }
        // converter takes either a converter id or an expression. An id is resolved at once
        // through Application.createConverter, while a non-literal expression is kept so the
        // converter is resolved later.
        if (converter != null) {
            if (UnifiedComponentTag.isValueExpression(converter.getValue())) {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), converter.getValue());
                
                // When the created expression reports itself as literal, its expression string is
                // treated as a converter id and resolved now, just as the plain-string branch
                // below does.
                if (expr.isLiteral()) {
                    String val = expr.getExpressionString();
                    Converter _converter = ctx.getFacesContext().getApplication().createConverter(val);
                    targetComponent.setConverter(_converter);
                } else {
                    targetComponent.setUnifiedValueExpression("converter", UnificationHelper.createUnifiedValueExpression(
                            ctx.getFacesContext(), converter.getValue()));
                }
            } else {
                // createConverter looks the id up among the converters registered with the
                // application, and the resulting instance is set directly on the component.
                Converter _converter = ctx.getFacesContext().getApplication().createConverter(converter.getValue());
                targetComponent.setConverter(_converter);
            }
        }
        // Same three-way Boolean handling as bottomPagerRendered, stored under the key
        // customPagingEnabled.
        if (customPagingEnabled != null) {
            if (UnifiedComponentTag.isValueExpression(customPagingEnabled.getValue())) {
                targetComponent.setUnifiedValueExpression("customPagingEnabled", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), customPagingEnabled.getValue()));
            } else if (customPagingEnabled.isLiteral()) {
                targetComponent.setCustomPagingEnabled(Boolean.valueOf(customPagingEnabled.getValue()));
            } else {
                Object o = customPagingEnabled.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setCustomPagingEnabled(value);
                } else {
                    targetComponent.setCustomPagingEnabled(Boolean.valueOf((String)customPagingEnabled.getObject(ctx)));
                }
            } 
        }
        // Same three-way Boolean handling, stored under the key customSortingEnabled.
        if (customSortingEnabled != null) {
            if (UnifiedComponentTag.isValueExpression(customSortingEnabled.getValue())) {
                targetComponent.setUnifiedValueExpression("customSortingEnabled", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), customSortingEnabled.getValue()));
            } else if (customSortingEnabled.isLiteral()) {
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
        // String properties need no parsing: a literal is passed as written. An evaluated String
        // is used directly. Any other result is cast to String, so null sets null, and a
        // non-String object throws ClassCastException.
        if (dataKeyName != null) {
            if (UnifiedComponentTag.isValueExpression(dataKeyName.getValue())) {
                targetComponent.setUnifiedValueExpression("dataKeyName", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), dataKeyName.getValue()));
            } else if (dataKeyName.isLiteral()) {
                targetComponent.setDataKeyName(dataKeyName.getValue());
            } else {
                Object o = dataKeyName.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setDataKeyName(value);
                } else {
                    targetComponent.setDataKeyName((String)dataKeyName.getObject(ctx));
                }
            } 
        }
        // dataSource accepts only an expression, or an evaluated value that is a DataModel or
        // itself an expression string. A literal written on the tag is dropped on purpose.
        if (dataSource != null) {
            if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {
                targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), dataSource.getValue()));
            } else if (dataSource.isLiteral()) {
                // Literal values are ignored.
            } else {
                // May be a DataModel object or a reference to one.
                Object ref = dataSource.getObject(ctx);
                // A null result leaves dataSource unset. So does any result that is neither a
                // String nor a DataModel; for example, a java.util.List is dropped without error.
                if (ref != null) {
                    if (ref instanceof String) {
                        //Locate the referenced object
                        if (UnifiedComponentTag.isValueExpression(ref)) {
                            // A String result is kept only when it is itself written in expression
                            // syntax; it then becomes a deferred expression. A plain string is
                            // dropped.
                            targetComponent.setUnifiedValueExpression("dataSource", 
                                UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ref));
                        }
                    } else if (ref instanceof DataModel) {
                        // A DataModel instance is stored directly, so the component holds that
                        // very object rather than an expression to re-evaluate.
                        targetComponent.setDataSource((DataModel)ref);
                    }
                }
            }
        }
        // Same three-way Boolean handling, stored under the key disabled.
        if (disabled != null) {
            if (UnifiedComponentTag.isValueExpression(disabled.getValue())) {
                targetComponent.setUnifiedValueExpression("disabled", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), disabled.getValue()));
            } else if (disabled.isLiteral()) {
                targetComponent.setDisabled(Boolean.valueOf(disabled.getValue()));
            } else {
                Object o = disabled.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setDisabled(value);
                } else {
                    targetComponent.setDisabled(Boolean.valueOf((String)disabled.getObject(ctx)));
                }
            } 
        }
        // Same three-way Boolean handling, stored under the key expanded.
        if (expanded != null) {
            if (UnifiedComponentTag.isValueExpression(expanded.getValue())) {
                targetComponent.setUnifiedValueExpression("expanded", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), expanded.getValue()));
            } else if (expanded.isLiteral()) {
                targetComponent.setExpanded(Boolean.valueOf(expanded.getValue()));
            } else {
                Object o = expanded.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setExpanded(value);
                } else {
                    targetComponent.setExpanded(Boolean.valueOf((String)expanded.getObject(ctx)));
                }
            } 
        }
        // String property. Unlike href and iconUrl, a non-String evaluation result here is
        // replaced by the raw attribute text from getValue(), not by the evaluated object.
        if (expandedIconUrl != null) {
            if (UnifiedComponentTag.isValueExpression(expandedIconUrl.getValue())) {
                targetComponent.setUnifiedValueExpression("expandedIconUrl", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), expandedIconUrl.getValue()));
            } else if (expandedIconUrl.isLiteral()) {
                targetComponent.setExpandedIconUrl(expandedIconUrl.getValue());
            } else {
                Object o = expandedIconUrl.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setExpandedIconUrl(value);
                } else {
                    // This includes a null result, which sets the unevaluated attribute text
                    // rather than null.
                    targetComponent.setExpandedIconUrl(expandedIconUrl.getValue());
                }
            } 
        }
        // String property, using the same getValue() fallback as expandedIconUrl for non-String
        // results.
        if (hoverStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(hoverStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("hoverStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), hoverStyleClass.getValue()));
            } else if (hoverStyleClass.isLiteral()) {
                targetComponent.setHoverStyleClass(hoverStyleClass.getValue());
            } else {
                Object o = hoverStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setHoverStyleClass(value);
                } else {
                    targetComponent.setHoverStyleClass(hoverStyleClass.getValue());
                }
            } 
        }
        // String property in which both evaluated branches pass the evaluated object itself.
        if (href != null) {
            if (UnifiedComponentTag.isValueExpression(href.getValue())) {
                targetComponent.setUnifiedValueExpression("href", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), href.getValue()));
            } else if (href.isLiteral()) {
                targetComponent.setHref(href.getValue());
            } else {
                Object o = href.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setHref(value);
                } else {
                    // A null evaluation result reaches this line and sets href to null.
                    targetComponent.setHref((String)href.getObject(ctx));
                }
            } 
        }
        // Same handling as href, stored under the key iconUrl.
        if (iconUrl != null) {
            if (UnifiedComponentTag.isValueExpression(iconUrl.getValue())) {
                targetComponent.setUnifiedValueExpression("iconUrl", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), iconUrl.getValue()));
            } else if (iconUrl.isLiteral()) {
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
        // Same three-way Boolean handling, stored under the key immediate.
        if (immediate != null) {
            if (UnifiedComponentTag.isValueExpression(immediate.getValue())) {
                targetComponent.setUnifiedValueExpression("immediate", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), immediate.getValue()));
            } else if (immediate.isLiteral()) {
                targetComponent.setImmediate(Boolean.valueOf(immediate.getValue()));
            } else {
                Object o = immediate.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setImmediate(value);
                } else {
                    targetComponent.setImmediate(Boolean.valueOf((String)immediate.getObject(ctx)));
                }
            } 
        }
        // Numeric literals go through Integer.parseInt: "25" gives 25, while "" or "ten" throws
        // NumberFormatException during view building.
        if (itemCount != null) {
            if (UnifiedComponentTag.isValueExpression(itemCount.getValue())) {
                targetComponent.setUnifiedValueExpression("itemCount", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), itemCount.getValue()));
            } else if (itemCount.isLiteral()) {
                targetComponent.setItemCount(Integer.parseInt(itemCount.getValue()));
            } else {
                Object o = itemCount.getObject(ctx);
                if (o instanceof Integer) {
                    Integer value = (Integer)o;
                    targetComponent.setItemCount(value);
                } else {
                    // Any other result is cast to String and parsed. A Long result such as 25L
                    // therefore throws ClassCastException instead of being converted, and a null
                    // result throws NumberFormatException from parseInt.
                    targetComponent.setItemCount(Integer.parseInt((String)itemCount.getObject(ctx)));
                }
            } 
        }
        // Same three-way Boolean handling, stored under the key onClickLink.
        if (onClickLink != null) {
            if (UnifiedComponentTag.isValueExpression(onClickLink.getValue())) {
                targetComponent.setUnifiedValueExpression("onClickLink", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), onClickLink.getValue()));
            } else if (onClickLink.isLiteral()) {
                targetComponent.setOnClickLink(Boolean.valueOf(onClickLink.getValue()));
            } else {
                Object o = onClickLink.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setOnClickLink(value);
                } else {
                    targetComponent.setOnClickLink(Boolean.valueOf((String)onClickLink.getObject(ctx)));
                }
            } 
        }
        // pageChangeListener is used only when it is an expression; a literal is ignored without
        // error. The listener takes one PageChangeEvent argument, whose Class is cached in
        // pageChangeEventClass after the first load.
        if (pageChangeListener != null && UnifiedComponentTag.isValueExpression(pageChangeListener.getValue())) {
            Class[] args = new Class[] { pageChangeEventClass == null
                    ? (pageChangeEventClass = loadClass("com.lorvotor.faces.shared.event.PageChangeEvent")) : pageChangeEventClass };
            UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                    ctx.getFacesContext(), pageChangeListener.getValue(), args);
            targetComponent.setPageChangeListener(expr);
        }
        // Same numeric handling as itemCount. A literal "10" sets a page size of 10. No range
        // check is made here, so "0" or "-5" reach setPageSize unchanged.
        if (pageSize != null) {
            if (UnifiedComponentTag.isValueExpression(pageSize.getValue())) {
                targetComponent.setUnifiedValueExpression("pageSize", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), pageSize.getValue()));
            } else if (pageSize.isLiteral()) {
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
        // Same three-way Boolean handling, stored under the key selected.
        if (selected != null) {
            if (UnifiedComponentTag.isValueExpression(selected.getValue())) {
                targetComponent.setUnifiedValueExpression("selected", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), selected.getValue()));
            } else if (selected.isLiteral()) {
                targetComponent.setSelected(Boolean.valueOf(selected.getValue()));
            } else {
                Object o = selected.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setSelected(value);
                } else {
                    targetComponent.setSelected(Boolean.valueOf((String)selected.getObject(ctx)));
                }
            } 
        }
        // String property that falls back to the raw attribute text for non-String results, as
        // expandedIconUrl does.
        if (selectedStyleClass != null) {
            if (UnifiedComponentTag.isValueExpression(selectedStyleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("selectedStyleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), selectedStyleClass.getValue()));
            } else if (selectedStyleClass.isLiteral()) {
                targetComponent.setSelectedStyleClass(selectedStyleClass.getValue());
            } else {
               Object o = selectedStyleClass.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setSelectedStyleClass(value);
                } else {
                    targetComponent.setSelectedStyleClass(selectedStyleClass.getValue());
                }
            } 
        }
        // The id list is passed on as one string; no splitting or validation of the ids happens
        // here.
        if (smartRefreshIds != null) {
            if (UnifiedComponentTag.isValueExpression(smartRefreshIds.getValue())) {
                targetComponent.setUnifiedValueExpression("smartRefreshIds", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), smartRefreshIds.getValue()));
            } else if (smartRefreshIds.isLiteral()) {
                targetComponent.setSmartRefreshIds(smartRefreshIds.getValue());
            } else {
               Object o = smartRefreshIds.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setSmartRefreshIds(value);
                } else {
                    targetComponent.setSmartRefreshIds(smartRefreshIds.getValue());
                }
            } 
        }
        // Same rule as pageChangeListener: only an expression is used, with one SortEvent
        // parameter whose Class is cached in sortEventClass.
        if (sortListener != null && UnifiedComponentTag.isValueExpression(sortListener.getValue())) {
            Class[] args = new Class[] { sortEventClass == null
                    ? (sortEventClass = loadClass("com.lorvotor.faces.shared.event.SortEvent")) : sortEventClass };
            UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                    ctx.getFacesContext(), sortListener.getValue(), args);
            targetComponent.setSortListener(expr);
        }
        // String property with the getValue() fallback for non-String results.
        if (style != null) {
            if (UnifiedComponentTag.isValueExpression(style.getValue())) {
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), style.getValue()));
            } else if (style.isLiteral()) {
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
        // String property with the getValue() fallback for non-String results.
        if (styleClass != null) {
            if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), styleClass.getValue()));
            } else if (styleClass.isLiteral()) {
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
        // String property in which both evaluated branches pass the evaluated object itself; a
        // non-String object throws ClassCastException.
        if (target != null) {
            if (UnifiedComponentTag.isValueExpression(target.getValue())) {  
                targetComponent.setUnifiedValueExpression("target", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), target.getValue()));
            } else if (target.isLiteral()) {  
                targetComponent.setTarget(target.getValue());
            } else {
                Object o = target.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setTarget(value);
                } else {
                    targetComponent.setTarget((String)target.getObject(ctx));
                }
            }  
        }
        // Same handling as target, stored under the key tooltip.
        if (tooltip != null) {
            if (UnifiedComponentTag.isValueExpression(tooltip.getValue())) {  
                targetComponent.setUnifiedValueExpression("tooltip", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), tooltip.getValue()));
            } else if (tooltip.isLiteral()) {  
                targetComponent.setTooltip(tooltip.getValue());
            } else {
                Object o = tooltip.getObject(ctx);
                if (o instanceof String) {
                    String value = (String)o;
                    targetComponent.setTooltip(value);
                } else {
                    targetComponent.setTooltip((String)tooltip.getObject(ctx));
                }
            }  
        }
        // Same three-way Boolean handling, stored under the key topPagerRendered.
        if (topPagerRendered != null) {
            if (UnifiedComponentTag.isValueExpression(topPagerRendered.getValue())) {
                targetComponent.setUnifiedValueExpression("topPagerRendered", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), topPagerRendered.getValue()));
            } else if (topPagerRendered.isLiteral()) {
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
        // value accepts any type, so nothing is parsed. A literal is stored as its String text,
        // and an evaluated result is stored as it is.
        if (value != null) {
            if (UnifiedComponentTag.isValueExpression(value.getValue())) {
                targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), value.getValue()));
            } else if (value.isLiteral()) {
                targetComponent.setValue(value.getValue());
            } else {
                Object o = value.getObject(ctx);
                // Every non-null result passes this instanceof test, so only null reaches the else
                // branch, where the attribute is evaluated a second time.
                if (o instanceof Object) {
                    Object value = o;
                    targetComponent.setValue(value);
                } else {
                    // this.value refers to the TagAttribute field; the local named value exists
                    // only inside the if block above.
                    targetComponent.setValue(this.value.getObject(ctx));
                }
            } 
        }
        // Same three-way Boolean handling, stored under the key postOnNodeSelect.
        if (postOnNodeSelect != null) {
            if (UnifiedComponentTag.isValueExpression(postOnNodeSelect.getValue())) {
                targetComponent.setUnifiedValueExpression("postOnNodeSelect", UnificationHelper.createUnifiedValueExpression(
                        ctx.getFacesContext(), postOnNodeSelect.getValue()));
            } else if (postOnNodeSelect.isLiteral()) {
                targetComponent.setPostOnNodeSelect(Boolean.valueOf(postOnNodeSelect.getValue()));
            } else {
                Object o = postOnNodeSelect.getObject(ctx);
                if (o instanceof Boolean) {
                    Boolean value = (Boolean)o;
                    targetComponent.setPostOnNodeSelect(value);
                } else {
                    targetComponent.setPostOnNodeSelect(Boolean.valueOf((String)postOnNodeSelect.getObject(ctx)));
                }
            } 
        }

    }

    /**
     * Lazily filled caches for the listener event classes, shared by all handler instances. They
     * are written without synchronization, so two threads making the first use at the same time
     * may each call loadClass before either stores its result.
     */
    static Class actionEventClass;
    static Class pageChangeEventClass;
    static Class sortEventClass;


    /**
     * Loads a class by name with Class.forName, using this class's loader and initializing the
     * class. A missing class surfaces as NoClassDefFoundError carrying the ClassNotFoundException
     * as its cause, and the listener branches above do not catch it.
     */
    static Class loadClass(String className) {
        
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // initCause returns Throwable, so the cast back to NoClassDefFoundError keeps the
            // thrown value an unchecked Error, with the original exception chained as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }

    }
    
}
