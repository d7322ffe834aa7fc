package com.belnenia.framework.application.web.html.taglib.i18n;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Supplies one message argument to the enclosing I18NMessageTag.
 */
public class I18NMessageArgumentTag extends BodyTagSupport {

    ///////////////////////////////////////////////////
    // Class variables
    ///////////////////////////////////////////////////
    private transient static Logger logger = LoggerFactory
            .instance()
            .getLogger(I18NMessageTag.class.getName());

    ///////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////
    /**
     * Checks that this tag is nested inside an I18NMessageTag and
     * buffers the body content.
     */
    public int doStartTag() throws JspException {
        
        // The ancestor is checked here so that doAfterBody can use it without a null check.
        I18NMessageTag msg = (I18NMessageTag) findAncestorWithClass(this, I18NMessageTag.class);
        if ( msg == null ) {
            throw new JspException("I18NMessageArgumentTag is not inside I18MessageTag.");
        }

        // The body is buffered so its rendered text becomes an argument instead of page output.
        return EVAL_BODY_BUFFERED;
    }
    
    /**
     * Passes the buffered body content to the enclosing I18NMessageTag
     * as the next argument.
     */
    public int doAfterBody() {
        
        I18NMessageTag msg = (I18NMessageTag) findAncestorWithClass(this, I18NMessageTag.class);
        // Each argument tag adds one entry in document order, so the first fills {0} and the
        // second fills {1}.
        msg.addArgs(getBodyContent().getString());

        // The body is evaluated only once.
        return SKIP_BODY;
    }
    
}
