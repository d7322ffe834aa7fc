package com.belnenia.framework.application.web.html.taglib;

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
            .instance().getLogger((TFTokenTag.tfTokenTagClass == null
                    ? (tfTokenTagClass = loadClass("com.belnenia.framework.application.web.html.taglib.TFTokenTag"))
                    : TFTokenTag.tfTokenTagClass).getName());

    // ******************************************************
    // Public methods
    // ******************************************************

    /**
     * Generate a hidden input field containing the transaction token.
     * @return EVAL_PAGE
     */
    public int doEndTag() throws JspException {

        try {
            String token = (String) pageContext.getSession().getAttribute("TRANSACTION_TOKEN_KEY");
            if (token == null) {
                token = "";
            }
            StringBuffer results = new StringBuffer();
            results.append("<INPUT TYPE=\"HIDDEN\" NAME=\"");
            results.append("TRANSACTION_TOKEN_KEY");
            results.append("\" VALUE=\"");
            results.append(token);
            results.append("\" />");

            // writing to Page object
            pageContext.getOut().print(results.toString());

        } catch (IOException ioe) {
            throw new JspException("IO Error: " + ioe.getMessage());
        }

        return EVAL_PAGE;

    }

    // ******************************************************
    // Class lookup helpers
    // ******************************************************
    static Class tfTokenTagClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
