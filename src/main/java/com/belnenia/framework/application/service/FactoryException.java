package com.belnenia.framework.application.service;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * System-level failure from GenericFactory when a class cannot be loaded, has the wrong type, or
 * cannot be constructed.
 */
public class FactoryException extends TFSystemException
{
    /**
     * Constructor for FactoryException.
     */
    public FactoryException() {
        super();
    }

    /**
     * Constructor for FactoryException.
     * @param s String
     */
    public FactoryException(String s) {
        super(s);
    }

    /**
     * Constructor for FactoryException.
     * @param s String
     * @param e Exception
     */
    public FactoryException(String s, Exception e) {
        super(s, e);
    }

    /**
     * Constructor for FactoryException.
     * @param e Exception
     */
    public FactoryException(Exception e) {
        super(e);
    }
}
