/*
 * Checked application exception built on commons-lang NestableException, so it carries an optional
 * message and wrapped cause that ExceptionUtil can walk through getThrowables and getCause.
 */
package com.belnenia.framework.foundation.exception;

import org.apache.commons.lang.exception.NestableException;

public class TFAppException extends NestableException {

    public TFAppException() {
    }

    public TFAppException(String message) {
        super(message);
    }

    public TFAppException(String message, Throwable cause) {
        super(message, cause);
    }

    public TFAppException(Throwable cause) {
        super(cause);
    }
}
