/*
 * JUnit 3 test that obtains a default logger from the LoggerFactory singleton and writes one
 * message at each level, each guarded by the matching enabled check. It asserts nothing, so it
 * passes as long as no call throws; main runs it with the text runner.
 */
package com.belnenia.framework.foundation.logging.test;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class LoggerTest extends TestCase {
    private Logger logger = null;

    public LoggerTest(String name) {
        super(name);
    }

    public void setUp() {
        try {
            this.logger = LoggerFactory.instance().getLogger();
        } catch (Exception e) {
            // Turns any failure while creating the factory or logger into a test failure that
            // carries the exception message.
            fail(e.getMessage());
        }
    }

    public static TestSuite suite() {
        return new TestSuite(LoggerTest.class);
    }

    public void testLog() {
        if (logger.isDebugEnabled()) logger.debug("log debug");
        if (logger.isInfoEnabled()) logger.info("log info");
        if (logger.isWarnEnabled()) logger.warn("log warning");
        if (logger.isErrorEnabled()) logger.error("log error");
        if (logger.isFatalEnabled()) logger.fatal("log fatal");
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }


}
