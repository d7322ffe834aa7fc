/*
 * Signals that a bean was not found; each constructor passes its message and/or cause unchanged to
 * the TFSystemException superclass.
 */
package com.belnenia.framework.platform.ejb;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * Is thrown when a bean is not found
 *
 */
public class BeanNotFoundException extends TFSystemException {

    public BeanNotFoundException() {
        super();
    }

    public BeanNotFoundException(String msg) {
        super(msg);
    }

    public BeanNotFoundException(String msg, Exception e) {
        super(msg, e);
    }

    public BeanNotFoundException(Exception e) {
        super(e);
    }

}
