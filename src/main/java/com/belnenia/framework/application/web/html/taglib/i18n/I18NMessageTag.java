package com.belnenia.framework.application.web.html.taglib.i18n;

import com.belnenia.framework.application.i18n.I18NHandler;
import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * I18NMessageTag uses the I18NHandler stored in the session to print
 * localized text in JSP pages.
 * 
 * Nested I18NMessageArgumentTag elements supply the arguments that are
 * substituted into the localized message.
 */
public class I18NMessageTag extends BodyTagSupport {

    ///////////////////////////////////////////////////
    // Class variables
    ///////////////////////////////////////////////////
    private transient static Logger logger = LoggerFactory
            .instance()
            .getLogger(I18NMessageTag.class.getName());

    ///////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////
    private String key = null;
    private String defValue = null;
    private String localizedValue = null;
    private String msgBaseName = null;
    private Vector args = null;

    ///////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////
    public I18NMessageTag() {
        
        this.args = new Vector();
    }

    // setter
    public void setKey(String key) {
        this.key = key;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }
    
    public void setMsgBaseName(String baseName) {
        this.msgBaseName = baseName;
    }
    
    // getter
    public String getKey() {
        return key;
    }

    public String getDefValue() {
        return defValue;
    }

    public String getMsgBaseName() {
        return msgBaseName;
    }
    
    public void addArgs(Object obj) {
        args.add(obj);
    }
    
    /**
     * Reset the instance to the initial stage.
     *  
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release() {
        super.release();
        
        setKey(null);
        setDefValue(null);
        setMsgBaseName(null);
        // doStartTag creates a new Vector, so addArgs is only valid between the start and end
        // tags.
        this.args = null;
    }
    
    /**
     * Looks up the localized message for the key.
     */
    public int doStartTag() throws JspException {

        // A pooled handler is reused, so each use starts with no arguments.
        this.args = new Vector();

        // Both key and default value must be given, even when the handler has the key.
        if ( getKey() == null ) {
            throw new JspException("I18NMessageTag requires a key.");
        }
        
        if ( getDefValue() == null ) {
            throw new JspException("I18NMessageTag requires a default value.");
        }
        
        I18NHandler handler = 
            (I18NHandler) pageContext.getSession().getAttribute(WebConstant.I18N_HANDLER);
        if ( handler == null ) {
            throw new JspException("No I18NHandler is found in session.");
        }
        
        /*
         * getMsgBaseName, when given, overrides the base name 
         * assigned to the I18NHandler.
         */ 
        if ( getMsgBaseName() == null ) {
            // Without msgBaseName, the handler's own base name is used.
            localizedValue = handler.getLocalizedString(key, defValue);
        } else {
            localizedValue = handler.getLocalizedString(getMsgBaseName(), getKey(), getDefValue());
        }
        
        // The body is included so that nested argument tags call addArgs before doEndTag formats
        // the message.
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {

        try {
            // replace the argument value
            if ( localizedValue != null && args != null && args.size() > 0 ) {
                I18NHandler handler= (I18NHandler) pageContext.getSession().getAttribute(WebConstant.I18N_HANDLER);
                MessageFormat fmt = new MessageFormat("");
                // The locale is set before applyPattern because applyPattern builds its number and
                // date subformats with the current locale.
                fmt.setLocale(handler.getLocale());
                fmt.applyPattern(localizedValue);
                // For example, "{0} of {1}" with arguments "3" and "5" gives "3 of 5".
                localizedValue = fmt.format(args.toArray());
            }
            
            pageContext.getOut().print(localizedValue);
            
        } catch (IOException ioe) {
            throw new JspException("IO Error: " + ioe.getMessage());
        }

        return EVAL_PAGE;
    }

}
