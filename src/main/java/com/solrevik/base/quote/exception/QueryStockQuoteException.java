/*
 * TFAppException subclass for the quote package whose constructors take any mix of message and
 * wrapped Exception and pass them through unchanged.
 */
package com.solrevik.base.quote.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class QueryStockQuoteException extends TFAppException{
    public QueryStockQuoteException(String message) {
        super(message);
    }
    
    public QueryStockQuoteException() {
    	super();
    }
    
    public QueryStockQuoteException(Exception exception) {
        super(exception);
    }
    
    public QueryStockQuoteException(String message, Exception exception) {
        super(message, exception);
    }
}
