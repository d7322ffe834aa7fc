package com.belnenia.framework.foundation.logging;

import org.apache.log4j.xml.DOMConfigurator;

public class LoggerFactory {
    private static volatile LoggerFactory instance = null;

    /**
     * Loads the XML log4j configuration named by the logconfig system property and watches that
     * file for changes; without the property log4j configures itself.
     */
    protected LoggerFactory() {
        String property = System.getProperty("logconfig");
        if (property != null) {
            DOMConfigurator.configureAndWatch(property);
        }
    }

    /**
     * Same double-checked locking as GroupHashtableFactory; log4j is configured only on first use.
     */
    public static LoggerFactory instance() {
        if (instance == null) {
            synchronized (LoggerFactory.class) {
                if (instance == null) {
                    instance = new LoggerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each getLogger call returns a fresh, lightweight wrapper; no loggers are cached here.
     */
    public final Logger getLogger() {
        return new Log4jLogger();
    }

    public final Logger getLogger(String cat) {
        return new Log4jLogger(cat);
    }

    public final Logger getLogger(Object obj) {
        return new Log4jLogger(obj);
    }

    public final Logger getLogger(Class clazz) {
        return new Log4jLogger(clazz);
    }
}
