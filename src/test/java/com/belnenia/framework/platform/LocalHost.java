package com.belnenia.framework.platform;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * OpenEJB booted in the test JVM, the host of the JNDI resources that framework.conf names;
 * the default InitialContext reaches it.
 */
final class LocalHost {

    private static InitialContext context;

    private LocalHost() {
    }

    static synchronized InitialContext start(Properties resources) throws Exception {
        if (context == null) {
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            p.put("tradeDS", "new://Resource?type=DataSource");
            p.put("tradeDS.JdbcDriver", "standin.sqlserver.SqlServerDriver");
            p.put("tradeDS.JdbcUrl", "jdbc:sqlserver-standin:trade");
            p.putAll(resources);
            context = new InitialContext(p);
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        }
        return context;
    }
}
