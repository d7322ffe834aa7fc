/*
 * Application exception in the position package that adds no fields or behaviour; each of its four
 * constructors hands an optional message and an optional cause straight to TFAppException.
 */
package com.solrevik.base.position.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class QueryActiveAcException extends TFAppException {
	public QueryActiveAcException(String message) {
        super(message);
    }

    public QueryActiveAcException() {
        super();
    }

    public QueryActiveAcException(Exception exception) {
        super(exception);
    }

    public QueryActiveAcException(String message, Exception exception) {
        super(message, exception);
    }
}
