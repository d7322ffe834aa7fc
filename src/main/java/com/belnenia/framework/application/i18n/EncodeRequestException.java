/*
 * Raised by I18NWebHandler.encodeRequest when the charset it picks is not supported; each
 * constructor hands its message and cause to TFAppException.
 */
package com.belnenia.framework.application.i18n;

import com.belnenia.framework.foundation.exception.TFAppException;

public class EncodeRequestException extends TFAppException {

    /**
     * Default Constructor
     *
     */
    public EncodeRequestException() {
        super();
    }

    /**
     * @param message
     */
    public EncodeRequestException(String message) {
        super(message);
    }


    /**
     * @param e
     */
    public EncodeRequestException(Exception e) {
        super(e);
    }

    /**
     * @param message
     * @param e
     */
    public EncodeRequestException(String message, Exception e) {
        super(message, e);
    }

}
