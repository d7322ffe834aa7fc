/*
 * Adapts the framework's Logger interface to log4j. Each instance holds only a category name,
 * taken from a string, a class, an object's runtime class, or by default this class's own name.
 * Every call looks up the log4j logger for that category afresh. It logs through the log method
 * that takes a caller class name, passing this class's name so log4j can skip this wrapper when it
 * finds the calling location.
 */
package com.belnenia.framework.foundation.logging;

import org.apache.log4j.Level;

/**
 * implementation of Log4j logger.
 */
public final class Log4jLogger implements Logger {
    private String cat = null;
    /**
     * Serves both as the default category and as the caller class name handed to log4j.
     */
    private static final String DEFAULT_CAT = Log4jLogger.class.getName();

    public Log4jLogger() {
        cat = DEFAULT_CAT;
    }

    public Log4jLogger(String cat) {
        this.cat = cat;
    }

    public Log4jLogger(Class clazz) {
        this.cat = clazz.getName();
    }

    /**
     * The category comes from the runtime class, so a subclass instance logs under the subclass
     * name; a null argument throws NullPointerException.
     */
    public Log4jLogger(Object obj) {
        this.cat = obj.getClass().getName();
    }

    public void debug(Object message) {
        // Passing null as the throwable logs the message without a stack trace.
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.DEBUG, message, null);
    }

    public void debug(Object message, Throwable t) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.DEBUG, message, t);
    }

    public boolean isDebugEnabled() {
        return org.apache.log4j.Logger.getLogger(cat).isDebugEnabled();
    }

    public void info(Object message) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.INFO, message, null);
    }

    public void info(Object message, Throwable t) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.INFO, message, t);
    }

    public boolean isInfoEnabled() {
        return org.apache.log4j.Logger.getLogger(cat).isInfoEnabled();
    }

    public void warn(Object message) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.WARN, message, null);
    }

    public void warn(Object message, Throwable t) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.WARN, message, t);
    }

    public boolean isWarnEnabled() {
        // From warn upward, the enabled checks ask isEnabledFor with the explicit level.
        return org.apache.log4j.Logger.getLogger(cat).isEnabledFor(Level.WARN);
    }

    public void error(Object message) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.ERROR, message, null);
    }

    public void error(Object message, Throwable t) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.ERROR, message, t);
    }

    public boolean isErrorEnabled() {
        return org.apache.log4j.Logger.getLogger(cat).isEnabledFor(Level.ERROR);
    }

    public void fatal(Object message) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.FATAL, message, null);
    }

    public void fatal(Object message, Throwable t) {
        org.apache.log4j.Logger.getLogger(cat).log(DEFAULT_CAT, Level.FATAL, message, t);
    }

    public boolean isFatalEnabled() {
        return org.apache.log4j.Logger.getLogger(cat).isEnabledFor(Level.FATAL);
    }

}
