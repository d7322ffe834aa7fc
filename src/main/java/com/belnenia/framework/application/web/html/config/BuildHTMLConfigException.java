package com.belnenia.framework.application.web.html.config;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * Raised while building the HTML configuration; all constructors pass straight to TFAppException.
 */
public class BuildHTMLConfigException extends TFAppException {

    /**
     * Constructor for BuildHTMLConfigException.
     *
     * @param msg Description of the Exception.
     */
    public BuildHTMLConfigException(String msg) {
        super(msg);
    }

    /**
     * Constructor for BuildHTMLConfigException.
     */
    public BuildHTMLConfigException() {
        super();
    }

    /**
     * Constructor for BuildHTMLConfigException.
     *
     * @param nestedEx The exception embeded in this exception.
     */
    public BuildHTMLConfigException(Exception nestedEx) {
        super(nestedEx);
    }

    /**
     * Constructor for BuildHTMLConfigException.
     *
     * @param msg Description of the Exception.
     * @param nestedEx The exception embeded in this exception.
     */
    public BuildHTMLConfigException(String msg, Exception nestedEx) {
        super(msg, nestedEx);
    }
}
