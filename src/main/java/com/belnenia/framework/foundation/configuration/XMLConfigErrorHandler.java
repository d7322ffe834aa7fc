package com.belnenia.framework.foundation.configuration;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <p>This implementation of the {@link ErrorHandler } interface is
 * invoked by the <code>DOM4J</code> class when a validation error
 * is encountered when <code>DOM4J</code> is used to parse an XML file.
 * </p>
 */
public class XMLConfigErrorHandler implements ErrorHandler {

    /** A reference to the Logger class. */
    private Logger logger = LoggerFactory.instance().getLogger(this);
    private String fileName = null;

    public XMLConfigErrorHandler(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Rethrowing makes every validation error abort the parse. The reader then raises it to
     * XMLConfiguration, which wraps it as a ConfException.
     */
    public void error(SAXParseException exception) throws SAXException {
        if (logger.isErrorEnabled()) {
            logger.error("Error in validating config file: "
                         + fileName, exception);
        }
        throw exception;
    }

    /**
     * Fatal errors are logged at fatal level, then rethrown the same way.
     */
    public void fatalError(SAXParseException exception)
    throws SAXException {
        if (logger.isFatalEnabled()) {
            logger.fatal("Error in validating config file: "
                         + fileName, exception);
        }
        throw exception;
    }

    /**
     * Warnings are also rethrown, so with validation on even a warning stops loading the file.
     */
    public void warning(SAXParseException exception)
    throws SAXException {
        if (logger.isWarnEnabled()) {
            logger.warn("Error in validating config file: "
                        + fileName, exception);
        }
        throw exception;
    }

}
