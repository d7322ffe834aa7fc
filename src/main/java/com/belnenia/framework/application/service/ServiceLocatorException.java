package com.belnenia.framework.application.service;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * System-level failure while locating a service through JNDI or reading its configuration.
 * BizServiceLocator also throws it when a bean cannot be created or restored.
 */
public class ServiceLocatorException extends TFSystemException {
    /**
     * Constructor for ServiceLocatorException.
     *
     * @param s String
     */
    public ServiceLocatorException(String s) {
        super(s);
    }

    /**
    * Constructor for ServiceLocatorException.
    */
    public ServiceLocatorException() {
        super();
    }

    /**
     * Constructor for ServiceLocatorException.
     *
     * @param e Exception
     */
    public ServiceLocatorException(Exception e) {
        super(e);
    }

    /**
     * Constructor for ServiceLocatorException.
     *
     * @param s String
     * @param e Exception
     */
    public ServiceLocatorException(String s, Exception e) {
        super(s, e);
    }

}
