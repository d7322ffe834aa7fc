package com.belnenia.framework.application.web.html.taglib.form;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the form input tags: the attributes of an HTML input element.
 */
public abstract class TFInputTag extends BodyTagSupport {

    /**
     * A null attribute is left out of the rendered element.
     */
    protected String type = null;
    protected String name = null;
    protected String accesskey = null;
    protected String maxlength = null;
    protected String cols = null;
    protected String tabindex = null;
    protected String value = null;
    protected String onchange = null;
    protected String onclick = null;
    protected String style = null;
    protected String styleClass = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setCols(String cols) {
        this.cols = cols;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * A pooled handler is reused and the container sets again only the attributes a tag names,
     * so the value taken from the form bean is cleared here.
     */
    public int doEndTag() throws JspException {
        value = null;
        return EVAL_PAGE;
    }

    /**
     * @return the event handler attributes that are set, each with a leading space.
     */
    protected String prepareEventHandlers() {
        // The order is fixed, onchange then onclick. With only onclick "go()" set, the result is `
        // onclick="go()"`.
        return attribute("onchange", onchange) + attribute("onclick", onclick);
    }

    /**
     * @return the style attributes that are set, each with a leading space.
     */
    protected String prepareStyles() {
        // styleClass is written out as the HTML attribute class.
        return attribute("style", style) + attribute("class", styleClass);
    }

    private static String attribute(String attributeName, String attributeValue) {
        // A null value drops the attribute. An empty string still writes name="" with a leading
        // space.
        return attributeValue == null ? "" : " " + attributeName + "=\"" + attributeValue + "\"";
    }
}
