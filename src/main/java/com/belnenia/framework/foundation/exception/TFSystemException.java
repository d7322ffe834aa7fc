/*
 * Unchecked counterpart of TFAppException that extends NestableRuntimeException, so callers need
 * not declare it, while it still carries a message and a wrapped cause that ExceptionUtil can
 * print as a chain.
 */
package com.belnenia.framework.foundation.exception;

import org.apache.commons.lang.exception.NestableRuntimeException;

public class TFSystemException extends NestableRuntimeException {

    public TFSystemException() {
        super();
    }

    public TFSystemException(String message) {
        super(message);
    }

    public TFSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public TFSystemException(Throwable cause) {
        super(cause);
    }
}
