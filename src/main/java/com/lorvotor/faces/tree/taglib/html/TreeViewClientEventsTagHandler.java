/*
 * Applies the same eleven client event attributes in Facelets pages, where each attribute arrives
 * as a TagAttribute rather than through setters. Attributes are looked up once when the handler is
 * built, and onComponentCreated then copies each one present onto the new TreeViewClientEvents
 * component. Raw text that UnifiedComponentTag.isValueExpression judges an expression is bound as
 * a unified value expression. Literal text is set as is. Any other text is evaluated against the
 * FaceletContext and the result is set as a String.
 */
package com.lorvotor.faces.tree.taglib.html;

import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.tree.component.TreeViewClientEvents;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * Facelets tag implementation for the component.
 */

public class TreeViewClientEventsTagHandler extends ComponentHandler
{
    /**
     * Field initializers run after the superclass constructor has taken the config, so
     * getAttribute can read the tag's attributes here. It yields null for an attribute absent from
     * the tag, and the null checks in onComponentCreated rely on that.
     */
    private TagAttribute
    initialize = getAttribute ("initialize");
    private TagAttribute
    nodeCollapsed = getAttribute ("nodeCollapsed");
    private TagAttribute
    nodeCollapsing = getAttribute ("nodeCollapsing");
    private TagAttribute
    nodeExpanded = getAttribute ("nodeExpanded");
    private TagAttribute
    nodeExpanding = getAttribute ("nodeExpanding");
    private TagAttribute
    pageChanged = getAttribute ("pageChanged");
    private TagAttribute
    pageChanging = getAttribute ("pageChanging");
    private TagAttribute
    ajaxRequesting = getAttribute ("ajaxRequesting");
    private TagAttribute
    ajaxResponseCompleted = getAttribute ("ajaxResponseCompleted");
    private TagAttribute
    nodeClicking = getAttribute ("nodeClicking");
    private TagAttribute
    nodeClicked = getAttribute ("nodeClicked");

    /**
     * Only passes the config up; all per-attribute lookup happens in the field initializers.
     */
    public TreeViewClientEventsTagHandler (ComponentConfig config)
    {
        super (config);
    }

    /**
     * Facelets calls this with the component it has just created and the parent it will be added
     * under; parent is not used here. The eleven blocks are independent, so one attribute's branch
     * never affects another.
     */
    protected void onComponentCreated (FaceletContext ctx, UIComponent c, UIComponent parent)
    {
        // Cast to the base TreeViewClientEvents type; every setter and setUnifiedValueExpression
        // call below goes through it.
        TreeViewClientEvents targetComponent = (TreeViewClientEvents) c;
        // The order of tests matters. The expression check sees the raw attribute text first, so
        // the isLiteral branch runs only for text that check rejects.
        if (this.initialize != null)
        {
            // The expression is built from the raw text, with the FacesContext taken from the
            // FaceletContext, and stored under "initialize". It is evaluated when the component
            // needs the value rather than now.
            if (UnifiedComponentTag.isValueExpression (initialize.getValue ())) targetComponent.setUnifiedValueExpression ("initialize", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.initialize.getValue ()));
            else if (this.initialize.isLiteral ()) targetComponent.setInitialize (this.initialize.getValue ());
            else
            {
                // Reached for attribute text that is neither reported as an expression nor
                // literal. getObject evaluates it now against ctx, so the component receives a
                // fixed value instead of an expression.
                Object o = this.initialize.getObject (ctx);
                // A String result is set directly. Otherwise the attribute is evaluated a second
                // time and cast, so a null result sets null on the component.
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setInitialize (value);
                }
                else targetComponent.setInitialize ((String) this.initialize.getObject (ctx));
            }
        }
        // Same three-way choice as for initialize, under the property name nodeCollapsed.
        if (this.nodeCollapsed != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeCollapsed.getValue ())) targetComponent.setUnifiedValueExpression ("nodeCollapsed", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeCollapsed.getValue ()));
            else if (this.nodeCollapsed.isLiteral ()) targetComponent.setNodeCollapsed (this.nodeCollapsed.getValue ());
            else
            {
                Object o = this.nodeCollapsed.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeCollapsed (value);
                }
                else targetComponent.setNodeCollapsed ((String) this.nodeCollapsed.getObject (ctx));
            }
        }
        if (this.nodeCollapsing != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeCollapsing.getValue ())) targetComponent.setUnifiedValueExpression ("nodeCollapsing", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeCollapsing.getValue ()));
            else if (this.nodeCollapsing.isLiteral ()) targetComponent.setNodeCollapsing (this.nodeCollapsing.getValue ());
            else
            {
                Object o = this.nodeCollapsing.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeCollapsing (value);
                }
                else targetComponent.setNodeCollapsing ((String) this.nodeCollapsing.getObject (ctx));
            }
        }
        // Same pattern again; only the property name and the typed setter change from block to
        // block.
        if (this.nodeExpanded != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeExpanded.getValue ())) targetComponent.setUnifiedValueExpression ("nodeExpanded", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeExpanded.getValue ()));
            else if (this.nodeExpanded.isLiteral ()) targetComponent.setNodeExpanded (this.nodeExpanded.getValue ());
            else
            {
                Object o = this.nodeExpanded.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeExpanded (value);
                }
                else targetComponent.setNodeExpanded ((String) this.nodeExpanded.getObject (ctx));
            }
        }
        if (this.nodeExpanding != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeExpanding.getValue ())) targetComponent.setUnifiedValueExpression ("nodeExpanding", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeExpanding.getValue ()));
            else if (this.nodeExpanding.isLiteral ()) targetComponent.setNodeExpanding (this.nodeExpanding.getValue ());
            else
            {
                Object o = this.nodeExpanding.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeExpanding (value);
                }
                else targetComponent.setNodeExpanding ((String) this.nodeExpanding.getObject (ctx));
            }
        }
        if (this.pageChanged != null)
        {
            if (UnifiedComponentTag.isValueExpression (pageChanged.getValue ())) targetComponent.setUnifiedValueExpression ("pageChanged", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.pageChanged.getValue ()));
            else if (this.pageChanged.isLiteral ()) targetComponent.setPageChanged (this.pageChanged.getValue ());
            else
            {
                Object o = this.pageChanged.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setPageChanged (value);
                }
                else targetComponent.setPageChanged ((String) this.pageChanged.getObject (ctx));
            }
        }
        // As above, with the expression stored under pageChanging when the raw text is judged an
        // expression.
        if (this.pageChanging != null)
        {
            if (UnifiedComponentTag.isValueExpression (pageChanging.getValue ())) targetComponent.setUnifiedValueExpression ("pageChanging", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.pageChanging.getValue ()));
            else if (this.pageChanging.isLiteral ()) targetComponent.setPageChanging (this.pageChanging.getValue ());
            else
            {
                Object o = this.pageChanging.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setPageChanging (value);
                }
                else targetComponent.setPageChanging ((String) this.pageChanging.getObject (ctx));
            }
        }
        if (this.ajaxRequesting != null)
        {
            if (UnifiedComponentTag.isValueExpression (ajaxRequesting.getValue ())) targetComponent.setUnifiedValueExpression ("ajaxRequesting", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.ajaxRequesting.getValue ()));
            else if (this.ajaxRequesting.isLiteral ()) targetComponent.setAjaxRequesting (this.ajaxRequesting.getValue ());
            else
            {
                Object o = this.ajaxRequesting.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setAjaxRequesting (value);
                }
                else targetComponent.setAjaxRequesting ((String) this.ajaxRequesting.getObject (ctx));
            }
        }
        if (this.ajaxResponseCompleted != null)
        {
            // Same three-way choice under ajaxResponseCompleted; the expression is built with the
            // FacesContext from ctx exactly as in the other blocks.
            if (UnifiedComponentTag.isValueExpression (ajaxResponseCompleted.getValue ())) targetComponent.setUnifiedValueExpression ("ajaxResponseCompleted", UnificationHelper
                    .createUnifiedValueExpression (ctx.getFacesContext (), this.ajaxResponseCompleted.getValue ()));
            else if (this.ajaxResponseCompleted.isLiteral ()) targetComponent.setAjaxResponseCompleted (this.ajaxResponseCompleted.getValue ());
            else
            {
                Object o = this.ajaxResponseCompleted.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setAjaxResponseCompleted (value);
                }
                else targetComponent.setAjaxResponseCompleted ((String) this.ajaxResponseCompleted.getObject (ctx));
            }
        }
        if (this.nodeClicking != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeClicking.getValue ())) targetComponent.setUnifiedValueExpression ("nodeClicking", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeClicking.getValue ()));
            else if (this.nodeClicking.isLiteral ()) targetComponent.setNodeClicking (this.nodeClicking.getValue ());
            else
            {
                Object o = this.nodeClicking.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeClicking (value);
                }
                else targetComponent.setNodeClicking ((String) this.nodeClicking.getObject (ctx));
            }
        }
        // Last of the eleven blocks. An attribute added to the tag needs a field above and a block
        // here, plus the matching field, setter, release line and block in the JSP tag class.
        if (this.nodeClicked != null)
        {
            if (UnifiedComponentTag.isValueExpression (nodeClicked.getValue ())) targetComponent.setUnifiedValueExpression ("nodeClicked", UnificationHelper.createUnifiedValueExpression (ctx
                    .getFacesContext (), this.nodeClicked.getValue ()));
            else if (this.nodeClicked.isLiteral ()) targetComponent.setNodeClicked (this.nodeClicked.getValue ());
            else
            {
                Object o = this.nodeClicked.getObject (ctx);
                if (o instanceof String)
                {
                    String value = (String) o;
                    targetComponent.setNodeClicked (value);
                }
                else targetComponent.setNodeClicked ((String) this.nodeClicked.getObject (ctx));
            }
        }
    }
}
