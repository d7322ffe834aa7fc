/*
 * TFAppException subclass whose four constructors forward an optional message and an optional
 * cause unchanged, adding no fields or behaviour of its own.
 */
package com.solrevik.base.quote.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class QueryFurOptQuoteException extends TFAppException {
	
    public QueryFurOptQuoteException(String message) {
        super(message);
    }
    
    public QueryFurOptQuoteException() {
    	super();
    }
    
    public QueryFurOptQuoteException(Exception exception) {
        super(exception);
    }
    
    public QueryFurOptQuoteException(String message, Exception exception) {
        super(message, exception);
    }
}
