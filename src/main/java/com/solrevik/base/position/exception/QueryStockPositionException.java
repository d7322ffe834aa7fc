/*
 * Application exception that adds no state of its own; its constructors forward an optional
 * message and an optional wrapped Exception unchanged to the TFAppException constructor of the
 * same shape.
 */
package com.solrevik.base.position.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class QueryStockPositionException extends TFAppException {
    public QueryStockPositionException(String message) {
        super(message);
    }

    public QueryStockPositionException() {
        super();
    }

    public QueryStockPositionException(Exception exception) {
        super(exception);
    }

    public QueryStockPositionException(String message, Exception exception) {
        super(message, exception);
    }
}
