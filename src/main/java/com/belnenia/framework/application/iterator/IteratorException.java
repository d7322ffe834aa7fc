package com.belnenia.framework.application.iterator;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * Thrown when a DataCursor paging call finds no data.
 */
public class IteratorException extends TFAppException {
    /**
     * Constructor for IteratorException.
     *
     * @param s String
     */
    public IteratorException(String s) {
        super(s);
    }
}
