/*
 * Carries a tree view's client event attributes from a JSP tag onto its HtmlTreeViewClientEvents
 * component. The container sets each attribute through its setter, which stores it in an Object
 * field. setProperties later copies every non-null field onto the component, either as a unified
 * value expression or as a plain String through the component's typed setter. getComponentType and
 * getRendererType tell the inherited tag machinery which component and renderer to create. release
 * clears every field so no attribute value stays referenced after the tag is done.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.tree.component.html.HtmlTreeViewClientEvents;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * RenderKit-specific (html) tag implementation.
 */

public class TreeViewClientEventsTag extends UnifiedComponentTag
{
    /**
     * Eleven attribute slots, one per client event. Null means the attribute was not given, and
     * setProperties then skips it, so nothing is set on the component for that property.
     */
    private Object initialize;
    private Object nodeCollapsed;
    private Object nodeCollapsing;
    private Object nodeExpanded;
    private Object nodeExpanding;
    private Object pageChanged;
    private Object pageChanging;
    private Object ajaxRequesting;
    private Object ajaxResponseCompleted;
    private Object nodeClicking;
    private Object nodeClicked;

    /**
     * Both type names come from constants on the component class, so the tag creates the component
     * and renderer that class declares.
     */
    @Override
    public String getComponentType ()
    {
        return HtmlTreeViewClientEvents.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType ()
    {
        return HtmlTreeViewClientEvents.RENDERER_TYPE;
    }

    /**
     * Superclass state is released first, then each of the eleven fields is reset to null,
     * matching the field list one for one. A field added later must also be cleared here.
     */
    @Override
    public void release ()
    {
        super.release ();
        this.initialize = null;
        this.nodeCollapsed = null;
        this.nodeCollapsing = null;
        this.nodeExpanded = null;
        this.nodeExpanding = null;
        this.pageChanged = null;
        this.pageChanging = null;
        this.ajaxRequesting = null;
        this.ajaxResponseCompleted = null;
        this.nodeClicking = null;
        this.nodeClicked = null;
    }

    /**
     * Each setter stores the expression as given. Whether it ends up on the component as an
     * expression or as a literal String is decided only in setProperties.
     */
    public void setInitialize (ValueExpression newValue)
    {
        initialize = newValue;
    }

    public void setNodeCollapsed (ValueExpression newValue)
    {
        nodeCollapsed = newValue;
    }

    public void setNodeCollapsing (ValueExpression newValue)
    {
        nodeCollapsing = newValue;
    }

    public void setNodeExpanded (ValueExpression newValue)
    {
        nodeExpanded = newValue;
    }

    public void setNodeExpanding (ValueExpression newValue)
    {
        nodeExpanding = newValue;
    }

    public void setPageChanged (ValueExpression newValue)
    {
        pageChanged = newValue;
    }

    public void setPageChanging (ValueExpression newValue)
    {
        pageChanging = newValue;
    }

    public void setAjaxRequesting (ValueExpression newValue)
    {
        ajaxRequesting = newValue;
    }

    public void setAjaxResponseCompleted (ValueExpression newValue)
    {
        ajaxResponseCompleted = newValue;
    }

    public void setNodeClicking (ValueExpression newValue)
    {
        nodeClicking = newValue;
    }

    public void setNodeClicked (ValueExpression newValue)
    {
        nodeClicked = newValue;
    }

    /**
     * Runs once the component exists. The superclass copies its shared properties first, and the
     * cast requires the component to be an HtmlTreeViewClientEvents, the type getComponentType
     * names. Every attribute below follows the same null check and two-way branch.
     */
    protected void setProperties (UIComponent component)
    {
        super.setProperties (component);
        HtmlTreeViewClientEvents targetComponent = (HtmlTreeViewClientEvents) component;
        // Example: with only initialize and nodeClicked given, only those two blocks set anything.
        // The other nine are skipped, leaving those properties untouched on the component.
        if (this.initialize != null)
        {
            // When isValueExpression reports an expression, UnificationHelper wraps it with the
            // current FacesContext and it is bound under the property name "initialize" for later
            // evaluation. Otherwise the stored object is cast to String and set directly.
            if (isValueExpression (initialize)) targetComponent.setUnifiedValueExpression ("initialize", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.initialize));
            else targetComponent.setInitialize ((String) this.initialize);
        }
        if (this.nodeCollapsed != null)
        {
            if (isValueExpression (nodeCollapsed)) targetComponent.setUnifiedValueExpression ("nodeCollapsed", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeCollapsed));
            else targetComponent.setNodeCollapsed ((String) this.nodeCollapsed);
        }
        if (this.nodeCollapsing != null)
        {
            if (isValueExpression (nodeCollapsing)) targetComponent.setUnifiedValueExpression ("nodeCollapsing", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeCollapsing));
            else targetComponent.setNodeCollapsing ((String) this.nodeCollapsing);
        }
        if (this.nodeExpanded != null)
        {
            if (isValueExpression (nodeExpanded)) targetComponent.setUnifiedValueExpression ("nodeExpanded", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeExpanded));
            else targetComponent.setNodeExpanded ((String) this.nodeExpanded);
        }
        if (this.nodeExpanding != null)
        {
            if (isValueExpression (nodeExpanding)) targetComponent.setUnifiedValueExpression ("nodeExpanding", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeExpanding));
            else targetComponent.setNodeExpanding ((String) this.nodeExpanding);
        }
        if (this.pageChanged != null)
        {
            if (isValueExpression (pageChanged)) targetComponent.setUnifiedValueExpression ("pageChanged", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.pageChanged));
            else targetComponent.setPageChanged ((String) this.pageChanged);
        }
        if (this.pageChanging != null)
        {
            if (isValueExpression (pageChanging)) targetComponent.setUnifiedValueExpression ("pageChanging", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.pageChanging));
            else targetComponent.setPageChanging ((String) this.pageChanging);
        }
        if (this.ajaxRequesting != null)
        {
            if (isValueExpression (ajaxRequesting)) targetComponent.setUnifiedValueExpression ("ajaxRequesting", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.ajaxRequesting));
            else targetComponent.setAjaxRequesting ((String) this.ajaxRequesting);
        }
        if (this.ajaxResponseCompleted != null)
        {
            if (isValueExpression (ajaxResponseCompleted)) targetComponent.setUnifiedValueExpression ("ajaxResponseCompleted", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.ajaxResponseCompleted));
            else targetComponent.setAjaxResponseCompleted ((String) this.ajaxResponseCompleted);
        }
        if (this.nodeClicking != null)
        {
            if (isValueExpression (nodeClicking)) targetComponent.setUnifiedValueExpression ("nodeClicking", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeClicking));
            else targetComponent.setNodeClicking ((String) this.nodeClicking);
        }
        // The property names passed to setUnifiedValueExpression must match the component's
        // property names exactly, as each block here spells them.
        if (this.nodeClicked != null)
        {
            if (isValueExpression (nodeClicked)) targetComponent.setUnifiedValueExpression ("nodeClicked", UnificationHelper
                    .createUnifiedValueExpression (getFacesContext (), this.nodeClicked));
            else targetComponent.setNodeClicked ((String) this.nodeClicked);
        }
    }
}
