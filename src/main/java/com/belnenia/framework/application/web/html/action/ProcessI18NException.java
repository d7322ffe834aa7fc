/*
 * Raised by processI18N when the handler rejects the chosen locale; doProcess forwards to the
 * error view mapped to this class name.
 */
package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.foundation.exception.TFAppException;

public class ProcessI18NException extends TFAppException {
    public ProcessI18NException(String message) {
        super(message);
    }

    public ProcessI18NException() {
        super();
    }

    public ProcessI18NException(Exception e) {
        super(e);
    }

    public ProcessI18NException(String message, Exception e) {
        super(message, e);
    }
}
