/*
 * Renders an HTML text input for a field nested inside a TFFormTag. Its value comes from the tag's
 * own value when that is set, otherwise from the property of the enclosing form's bean that has
 * the same name as the field. Optional attributes are written only when set, then the inherited
 * event-handler and style markup is added. The tag body is then evaluated after the input.
 */
package com.belnenia.framework.application.web.html.taglib.form;

import com.belnenia.framework.application.web.util.RequestUtil;

import javax.servlet.jsp.JspException;

/**
 * TFTextTag is extended from TFInputTag with some text-type-specific 
 * enhancement and constrains.
 */
public class TFTextTag extends TFInputTag {

    // ***********************************************************
    // constructor
    // ***********************************************************
    public TFTextTag() {
        super();
        // Fixing the type here makes doStartTag always write type="text"; the other attribute
        // fields are inherited from TFInputTag.
        this.type = "text";
    }

    // ***********************************************************
    // public methods
    // ***********************************************************

    /**
     * Generate the required input tag.
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // Was this tag nested inside a form tag?
        TFFormTag parent = 
            (TFFormTag) findAncestorWithClass(this, TFFormTag.class);
        // The nearest TFFormTag ancestor is needed later for its bean, so a text tag outside a
        // form fails at once instead of rendering.
        if ( parent == null ) {
            throw new JspException("TFTextTag is not inside TFFormTag.");
        }
        
        try {
            // Attributes are appended in a fixed order: type, name, then each optional attribute
            // only when its field is non-null.
            StringBuffer results = new StringBuffer("<input type=\"");
            results.append(type);
            results.append("\" name=\"");
            results.append(name);
            results.append("\"");

            if (accesskey != null) {
                results.append(" accesskey=\"");
                results.append(accesskey);
                results.append("\"");
            }
            
            if (maxlength != null) {
                results.append(" maxlength=\"");
                results.append(maxlength);
                results.append("\"");
            }

            // The cols field is written as the HTML size attribute.
            if (cols != null) {
                results.append(" size=\"");
                results.append(cols);
                results.append("\"");
            }

            if (tabindex != null) {
                results.append(" tabindex=\"");
                results.append(tabindex);
                results.append("\"");
            }

            // An explicit value takes precedence over the bean. It is entity-escaped, so a"b is
            // written as a&quot;b, and a space follows the closing quote.
            if ( value != null ) {
                results.append(" value=\"");
                results.append(value == null ? "" : escapeAttribute(value));
                results.append("\" ");
            } else {
                // may be overwritten by return-form object property. 
                Object formBean = parent.getBean();
                // Without a bean, no value attribute is written at all. With a bean, the looked-up
                // property is stored in the value field before it is escaped and written.
                if ( formBean != null ) {
                    value = RequestUtil.getProperty(formBean, name);
                    results.append(" value=\"");
                    results.append(value == null ? "" : escapeAttribute(value));
                    results.append("\" ");
                }
            }

            // Event handlers and styles come after the value and before the closing bracket.
            results.append(prepareEventHandlers());
            results.append(prepareStyles());
            results.append(">");

            // println ends the written tag with a line separator.
            pageContext.getOut().println(results.toString());
        } catch (Exception ex) {
            // Any exception, including one from the bean property lookup, is wrapped with its
            // cause kept.
            throw new JspException("Error in generating text tag.", ex);
        }

        // EVAL_BODY_INCLUDE writes the tag body straight into the page after the input.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Replaces the five characters & < > " ' with entities and copies everything else, so Tom &
     * "J" becomes Tom &amp; &quot;J&quot;. Existing entities are escaped again, so &lt; becomes
     * &amp;lt;. The text must not be null; both callers check for that first.
     */
    private static String escapeAttribute(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
