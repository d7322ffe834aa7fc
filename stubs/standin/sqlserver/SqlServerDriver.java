/*
 * Stand-in for the SQL Server JDBC driver and its databases BELNENIA, TFFOP and TFQuote, which
 * cannot run here. URLs "jdbc:sqlserver-standin:<name>" open the H2 in-memory database <name>,
 * made from schema.sql (tables and stored procedures) beside this class. The given SQL is handed
 * on to H2 after the least rewriting H2 needs: "DB.dbo.X" becomes "DB.X" (one H2 schema a
 * database) and "(nolock)" is dropped.
 */
package standin.sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SqlServerDriver implements Driver {

    static final String PREFIX = "jdbc:sqlserver-standin:";

    private static final Pattern THREE_PART_NAME = Pattern.compile("(?i)\\b(\\w+)\\.dbo\\.");
    private static final Pattern NOLOCK = Pattern.compile("(?i)\\(\\s*nolock\\s*\\)");

    static {
        try {
            DriverManager.registerDriver(new SqlServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static String rewrite(String sql) {
        return NOLOCK.matcher(THREE_PART_NAME.matcher(sql).replaceAll("$1.")).replaceAll("");
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String h2Url = "jdbc:h2:mem:" + url.substring(PREFIX.length())
            + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:standin/sqlserver/schema.sql'";
        final Connection h2 = new org.h2.Driver().connect(h2Url, info);
        return (Connection) Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(),
            new Class[] {Connection.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null && args.length > 0 && args[0] instanceof String
                        && method.getName().matches("prepareStatement|prepareCall|nativeSQL")) {
                        args[0] = rewrite((String) args[0]);
                    }
                    try {
                        return method.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
    }

    /**
     * Always empty here, whereas the Microsoft SQL Server JDBC driver lists its connection
     * properties.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    /**
     * Always throws here, whereas the Microsoft SQL Server JDBC driver returns its own parent
     * logger.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
