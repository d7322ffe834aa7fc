/*
 * Renders the action errors stored in the request, either as plain text or as a JavaScript
 * function that alerts them. doStartTag takes the I18NHandler from the session and the
 * TFActionErrors from the request. It turns every error, or only the one matching errorKey, into
 * text through getLocalizedError and joins the results with line breaks. getLocalizedError also
 * sets shouldPrintErrorAlert, the state shared by these calls, the first time it returns text.
 * When there are no errors or none resolves, JavaScript mode still writes an empty function with
 * the given name, and text mode writes nothing.
 */
package com.belnenia.framework.application.web.html.taglib.i18n;

import com.belnenia.framework.application.i18n.I18NHandler;
import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.application.web.html.action.TFActionError;
import com.belnenia.framework.application.web.html.action.TFActionErrors;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag prints the errors held in the request's TFActionErrors, either
 * as a JAVASCRIPT method that alerts them or directly as text.
 */
public class TFActionErrorsTag extends TagSupport {

    ///////////////////////////////////////////////////
    // Class variables
    ///////////////////////////////////////////////////
    public static final String JAVASCRIPT = "JAVASCRIPT";
    
    private transient static Logger logger = LoggerFactory
            .instance()
            .getLogger(TFActionErrorsTag.class.getName());

    ///////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////
    private String errorKey = null;
    /**
     * Only the value JAVASCRIPT, in any letter case, selects script output; null or any other
     * value gives plain text.
     */
    private String method = null; 
    /**
     * Name of the generated JavaScript function, trimmed when written; it is required in
     * JavaScript mode.
     */
    private String methodName = null;
    /**
     * Only the string false, in any letter case, turns localization off; null or any other value
     * localizes.
     */
    private String i18n =  null;
    /**
     * Set by getLocalizedError as soon as any message resolves to non-null text; it decides
     * whether messages are written or only the empty function.
     */
    private boolean shouldPrintErrorAlert = false;
    
    ///////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////
    
    // setter
    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }
    
    public void setMethod(String method) {
        this.method = method;
    }
    
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    
    /**
     * When set to "false", the default error messages are printed
     * instead of the localized ones.
     */
    public void setI18n (String i18n) {
        this.i18n = i18n;
    }
    
    // getter
    public String getI18n () {
        return i18n;
    }
    
    public String getMethodName() {
        return this.methodName;
    }
    
    public String getErrorKey() {
        return this.errorKey;
    }

    public boolean showUsingJavaScript() {
        // equalsIgnoreCase returns false for a null argument, so an unset method means text mode.
        return JAVASCRIPT.equalsIgnoreCase(method);
    }
    
    public boolean findByErrorKey() {
        return getErrorKey() != null;
    }
    
    public int doStartTag() throws JspException {

        if ( logger.isDebugEnabled()) {
            logger.debug("doStartTag");
        }
        // A pooled handler is reused, so each use starts without an alert.
        this.shouldPrintErrorAlert = false;
        try {
            I18NHandler handler = (I18NHandler) 
            pageContext.getSession().getAttribute(WebConstant.I18N_HANDLER);
            TFActionErrors errors = 
                (TFActionErrors) pageContext.getRequest().getAttribute(WebConstant.TF_ACTION_ERRORS);
            
            // This is checked before the errors are examined, so a missing name fails even with no
            // errors. The exception is thrown inside the try, so the catch below logs it and wraps
            // it again.
            if ( showUsingJavaScript() && getMethodName() == null ) {
                throw new JspException("No Javascript method name is provided.");
            }
            
            // No errors give an empty function in JavaScript mode and no output in text mode.
            if ( errors == null || errors.isEmpty() ) {
                if ( logger.isDebugEnabled()) {
                    logger.debug("No TFActionErrors object is found in request or the object is empty.");
                }
                printEmptyJSMethod();
                
            } else {
                StringBuffer errorString = new StringBuffer();
                TFActionError[] error = errors.getErrors();
                TFActionError target = null;
                
                if ( ! findByErrorKey() ) {
                    for ( int i = 0; i < error.length ; i ++ ) {
                        // Example with three errors resolving to null, "A", null: the first
                        // returns null and is skipped, then a separator, then A, which sets the
                        // flag, then a separator, then the third becomes "". The result is a
                        // separator, A, and a separator.
                        String content = getLocalizedError(handler, error[i]);
                        
                        if ( content != null ) {
                            // Each message is escaped on its own before the separator is added, so
                            // the separator escapes are not escaped twice.
                            errorString.append(showUsingJavaScript() ? escapeJavaScript(content) : content);
                        }
                       
                        // the carriage return is only added as the error message is 
                        // not the last record.
                        if ( i < error.length -1 ) {
                            if ( showUsingJavaScript() ) {
                                // In JavaScript mode the separator is the four characters
                                // backslash r backslash n inside the string literal, which the
                                // script reads as a line break in the alert.
                                errorString.append("\\r\\n");
                            } else {
                                errorString.append("\r\n");
                            }
                        }
                    }
                } else {
                    // find by key
                    target = errors.findError(getErrorKey());
                    if ( target != null ) {
                        String content = getLocalizedError(handler, target);
                        // When content is null, the flag stays false, so the buffer is never
                        // written.
                        errorString.append(showUsingJavaScript() && content != null ? escapeJavaScript(content) : content);
                    }
                }
                
                // write to output stream
                if ( shouldPrintErrorAlert ) {
                    
                    if ( logger.isDebugEnabled()) {
                        logger.debug("Print Error Alert. Error message: "+errorString.toString());
                    }
                    
                    StringBuffer results = new StringBuffer();
                    if ( showUsingJavaScript() ) {

                        if ( logger.isDebugEnabled()) {
                            logger.debug("Print JavaScript Error Alert ");
                        }

                        // Example: with methodName " showErr " and the message Bad "x", this
                        // writes function showErr() { var error = "Bad \"x\"";
                        // window.alert(error); }. It only defines the function; the page has to
                        // call it.
                        results.append("<SCRIPT LANGUAGE=\"JavaScript\">\n")
                        .append("function ")
                        .append(getMethodName().trim())
                        .append("() {\n")
                        .append("    var error = \"")
                        .append(errorString.toString())
                        .append("\";\n")
                        .append("    window.alert(error);\n")
                        .append("}\n")
                        .append("</SCRIPT>");
                        pageContext.getOut().write(results.toString());
                    } else {
                        
                        if ( logger.isDebugEnabled()) {
                            logger.debug("Print Error Alert to OutputStream");
                        }
                        
                        // Text mode writes the joined messages as they are, separated by CR LF.
                        pageContext.getOut().write(errorString.toString());
                    }
                } else {
                    if ( logger.isDebugEnabled()) {
                        logger.debug("No Error alert");
                    }
                    
                    printEmptyJSMethod();
                }
            }
            
        } catch (Exception ex) {
            // in case of error...
            if ( logger.isErrorEnabled()) {
                logger.error("Error in output error content.", ex);
            }
            // Every exception, including IOException from the writer, is logged and rethrown with
            // its cause.
            throw new JspException("Error in output error content.", ex);
        }

        return EVAL_BODY_INCLUDE;
    }
    
    ///////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////
    
    private static String escapeJavaScript(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void printEmptyJSMethod() throws IOException {
        if ( logger.isDebugEnabled()) {
            logger.debug("TFActionErrorsTag#printEmptyJSMethod");
        }

        // In text mode nothing is written here.
        if ( showUsingJavaScript() ) {
            StringBuffer results = new StringBuffer();
            results.append("<SCRIPT LANGUAGE=\"JavaScript\">\n")
            .append("function ")
            .append(getMethodName().trim())
            .append("() {\n")
            .append("}\n")
            .append("</SCRIPT>");
            pageContext.getOut().write(results.toString());
        }
    }
    
    private String getLocalizedError( I18NHandler handler, TFActionError error ) throws Exception {

        if ( logger.isDebugEnabled()) {
            logger.debug("TFActionErrorsTag#getLocalizedError");
        }

        String errorString = null;
        // With localization off, the handler is not used and the error's default message is
        // returned.
        if ( "false".equalsIgnoreCase(i18n) ) {
            errorString = error.getDefErrorMsg();
        } else {
            try {
                // The arguments are passed to the handler for substitution into the localized
                // message.
                if ( error.hasArguments() ) {
                    errorString = handler.getLocalizedError(error.getName(), error.getArguments());
                } else {
                    errorString = handler.getLocalizedError(error.getName());
                }
            } catch( Exception ex) {
                errorString = error.getDefErrorMsg();
            }
        }

        // Once the flag is set, a null message becomes "" and still gets its separators. Before
        // that, null is returned and the caller skips it.
        if ( shouldPrintErrorAlert ) {
            if ( errorString == null ) {
                errorString = "";
            }
        } else {
            if ( errorString != null ) {
                shouldPrintErrorAlert = true;
            }
        }
        
        return errorString;
    }
    
    /**
     * Reset the instance to the initial stage.
     *  
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release() {
        // Clearing the key makes a reused instance return to listing all errors unless a new key
        // is set.
        this.errorKey = null;
        this.shouldPrintErrorAlert = false;
    }

}
