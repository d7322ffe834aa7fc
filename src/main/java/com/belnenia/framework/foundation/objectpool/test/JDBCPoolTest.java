/*
 * Runs a JUnit 3 test that builds a commons-pool GenericObjectPool around a JDBCHandler, borrows
 * one Connection, runs a query and prints what it returns. setUp fetches the logger before each
 * test, and suite and main let the class run on its own through the text runner. Any exception
 * while borrowing or querying fails the test, and the finally block hands the connection back
 * whenever the pool exists.
 */
package com.belnenia.framework.foundation.objectpool.test;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.foundation.objectpool.JDBCHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.pool.impl.GenericObjectPool;

public class JDBCPoolTest extends TestCase {

    private Logger logger = null;

    public JDBCPoolTest(String name) {
        super(name);
    }

    public void setUp() {
        try {
            logger = LoggerFactory.instance().getLogger();
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public static TestSuite suite() {
        return new TestSuite(JDBCPoolTest.class);
    }

    public void testJDBCPool() {
        GenericObjectPool pool = null;
        String dataBaseURL = "jdbc:oracle:thin:@dbserver.example:1521:TFFFODB2";
        String driverClassName = "oracle.jdbc.driver.OracleDriver";
        String userName = "dbuser";
        String password = "<password>";
        Connection connection = null;
        try {
            JDBCHandler handler = new JDBCHandler(driverClassName, dataBaseURL, userName, password);
            // The handler acts as the pool's object factory, so borrowObject obtains its
            // connection through the handler.
            pool = new GenericObjectPool(handler);
            connection = (Connection) pool.borrowObject();

            PreparedStatement pstmt = connection.prepareStatement("select * from ft_login_info");
            ResultSet resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                // getObject(1) reads only the first column, so one value per row is printed.
                System.out.println(resultSet.getObject(1));
            }

        } catch (Exception e) {
            // Any exception from the handler, the borrow or the query lands here and fails the
            // test.
            assertTrue(false);
        } finally {
            try {
                // The connection goes back to the pool even after a failure, if the pool was
                // created.
                if (pool != null) {
                    pool.returnObject(connection);
                }
            } catch (Exception e) {
                assertTrue(false);
            }
        }

    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
