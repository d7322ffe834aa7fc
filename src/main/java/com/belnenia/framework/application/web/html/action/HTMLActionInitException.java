/*
 * Signals that a module's actions could not be set up: initHTMLTFActions wraps any failure to load
 * or init an action class in it, naming that class.
 */
package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.foundation.exception.TFAppException;

public class HTMLActionInitException extends TFAppException {
    public HTMLActionInitException(String message) {
        super(message);
    }

    public HTMLActionInitException() {
        super();
    }

    public HTMLActionInitException(Exception e) {
        super(e);
    }

    public HTMLActionInitException(String message, Exception e) {
        super(message, e);
    }
}
