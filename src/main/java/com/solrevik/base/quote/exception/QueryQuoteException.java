/*
 * Quote-package exception that, like the other query exceptions here, only relays a message, a
 * cause, both or neither to TFAppException.
 */
package com.solrevik.base.quote.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class QueryQuoteException extends TFAppException{
    public QueryQuoteException(String message) {
        super(message);
    }
    
    public QueryQuoteException() {
    	super();
    }

	public QueryQuoteException(Exception exception) {
        super(exception);
    }
    
    public QueryQuoteException(String message, Exception exception) {
        super(message, exception);
    }
}
