package com.belnenia.framework.application.web.html.taglib.form;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders an HTML form; the input tags inside it take their values from the form bean that
 * HTMLRequestProcessor stored under the form's name.
 */
public class TFFormTag extends TagSupport {

    private String name = null;
    private String action = null;
    /**
     * "post" is used when the tag names no method.
     */
    private String method = "post";

    public void setName(String name) {
        this.name = name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the form bean of the request, or else of the session, named as this form.
     */
    public Object getBean() {
        // The request scope wins over the session scope. The result is null when neither scope
        // holds the bean.
        Object bean = pageContext.getAttribute(name, PageContext.REQUEST_SCOPE);
        return bean != null ? bean : pageContext.getAttribute(name, PageContext.SESSION_SCOPE);
    }

    public int doStartTag() throws JspException {
        try {
            pageContext.getOut().print("<form name=\"" + name + "\" action=\"" + action
                                       + "\" method=\"" + method + "\">");
        } catch (IOException ioe) {
            // Only the message of the IOException is kept.
            throw new JspException("IO Error: " + ioe.getMessage());
        }
        // EVAL_BODY_INCLUDE runs the inner input tags, so their output lands between the opening
        // and closing form elements.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().print("</form>");
        } catch (IOException ioe) {
            throw new JspException("IO Error: " + ioe.getMessage());
        }
        // The rest of the page is still rendered after the form.
        return EVAL_PAGE;
    }
}
