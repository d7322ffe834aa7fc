package com.belnenia.framework.application.service;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * Application-level locator failure. Every constructor passes its message and cause straight to
 * TFAppException.
 */
public class BizServiceLocatorException extends TFAppException {
    /**
    * Constructor for BizServiceLocatorException.
    */
    public BizServiceLocatorException() {
        super();
    }

    /**
     * Constructor for BizServiceLocatorException.
     *
     * @param s String
     */
    public BizServiceLocatorException(String s) {
        super(s);
    }

    /**
     * Constructor for BizServiceLocatorException.
     *
     * @param e Exception
     */
    public BizServiceLocatorException(Exception e) {
        super(e);
    }

    /**
     * Constructor for BizServiceLocatorException.
     *
     * @param s String
     * @param e Exception
     */
    public BizServiceLocatorException(String s, Exception e) {
        super(s, e);
    }

}
