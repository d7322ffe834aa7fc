/*
 * Thrown when paging would move past the first or last page of a data cursor.
 */
package com.belnenia.framework.application.iterator;

import com.belnenia.framework.foundation.exception.TFAppException;

public class EndOfPageException extends TFAppException {
    /**
     * Constructor for EndOfPageException.
     *
     * @param s String
     */
    public EndOfPageException(String s) {
        super(s);
    }
}
