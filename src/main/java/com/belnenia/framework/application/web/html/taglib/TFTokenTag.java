/*
 * Reads the transaction token string from the HTTP session and, when the tag closes, writes it
 * into the page as a hidden input named by the token key constant, so that a form holding this tag
 * sends the token back on submit.
 */
package com.belnenia.framework.application.web.html.taglib;

import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *  Writes the session's transaction token as a hidden form field.
 */
public class TFTokenTag extends BodyTagSupport {

    // ******************************************************
    // Class variables
    // ******************************************************

    private transient static Logger logger = LoggerFactory
            .instance().getLogger(TFTokenTag.class.getName());

    // ******************************************************
    // Public methods
    // ******************************************************

    /**
     * Generate a hidden input field containing the transaction token.
     * @return EVAL_PAGE
     */
    public int doEndTag() throws JspException {

        try {
            // The session attribute is cast to String, so an attribute of another type throws a
            // ClassCastException, which the IOException handler below does not catch.
            String token = (String) pageContext.getSession().getAttribute(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY);
            // With no token in the session, the hidden field is still written, with an empty
            // value.
            if (token == null) {
                token = "";
            }
            StringBuffer results = new StringBuffer();
            results.append("<INPUT TYPE=\"HIDDEN\" NAME=\"");
            results.append(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY);
            results.append("\" VALUE=\"");
            results.append(token);
            results.append("\" />");

            // writing to Page object
            pageContext.getOut().print(results.toString());

        } catch (IOException ioe) {
            // Only the IOException's message is kept; the exception itself is not attached as the
            // cause.
            throw new JspException("IO Error: " + ioe.getMessage());
        }

        // EVAL_PAGE lets the rest of the JSP page run after the field is written.
        return EVAL_PAGE;

    }

}
