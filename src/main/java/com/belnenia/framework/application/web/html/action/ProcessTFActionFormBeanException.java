/*
 * Raised when a form bean class cannot be instantiated, or populating or storing it fails;
 * doProcess forwards to the error view mapped to this class name.
 */
package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.foundation.exception.TFAppException;

public class ProcessTFActionFormBeanException extends TFAppException {
    public ProcessTFActionFormBeanException(String message) {
        super(message);
    }

    public ProcessTFActionFormBeanException() {
        super();
    }

    public ProcessTFActionFormBeanException(Exception e) {
        super(e);
    }

    public ProcessTFActionFormBeanException(String message, Exception e) {
        super(message, e);
    }
}
