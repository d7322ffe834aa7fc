/*
 * Object factory for a commons-pool pool of JDBC connections. The constructor loads the driver
 * class and keeps the URL and credentials. The pool then calls makeObject to open connections
 * through DriverManager, validateObject to test them and destroyObject to close them.
 */
package com.belnenia.framework.foundation.objectpool;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class JDBCHandler extends BasePoolableObjectFactory {

    private String url;
    private String user;
    private String pwd;

    public JDBCHandler(String driverClassName, String url, String user, String pwd) throws ClassNotFoundException {
        // make sure the driver is registered
        Class.forName(driverClassName);

        this.url = url;
        this.user = user;
        this.pwd = pwd;
    }

    public Object makeObject() throws Exception {
        try {
            // Each call opens a new physical connection.
            return DriverManager.getConnection(url, user, pwd);
        }
        //We want to log connection creation failures
        catch (SQLException e) {
            // The log line includes the URL and user but not the password, and the exception is
            // rethrown so the pool sees the failure.
            LoggerFactory.instance().getLogger(this)
                    .error("Unable to create connection: " + url + ":" + user, e);
            //Re-throw the exception
            throw e;
        }
    }

    /**
     * Closes the connection the pool discards.
     */
    public void destroyObject(Object obj) throws Exception {
        ((Connection) obj).close();
    }

    public boolean validateObject(Object obj) {
        boolean valid = false;
        try {
            Connection cntn = (Connection) obj;
            // Null or closed connections fail validation, and an SQLException from isClosed leaves
            // valid false.
            valid = (cntn == null) ? false : !cntn.isClosed();
        } catch (SQLException se) {
        }
        return valid;
    }
}
