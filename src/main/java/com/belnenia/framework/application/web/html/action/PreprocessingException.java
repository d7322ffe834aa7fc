/*
 * Thrown by an override of preprocess; doProcess logs it and forwards to the error view mapped to
 * this class's name.
 */
package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.foundation.exception.TFAppException;

public class PreprocessingException extends TFAppException {
    public PreprocessingException(String message) {
        super(message);
    }

    public PreprocessingException() {
        super();
    }

    public PreprocessingException(Exception e) {
        super(e);
    }

    public PreprocessingException(String message, Exception e) {
        super(message, e);
    }
}
