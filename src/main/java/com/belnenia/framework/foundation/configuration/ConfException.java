package com.belnenia.framework.foundation.configuration;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * This exception class is thrown when a configuration error is
 * encountered.
 */
public class ConfException extends TFSystemException {

    public ConfException() {
        super();
    }

    public ConfException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so the stack trace shows what went wrong underneath the configuration error.
     */
    public ConfException(String message, Exception e) {
        super(message, e);
    }

    public ConfException(Exception e) {
        super(e);
    }

}
