/*
 * Boots an embedded OpenEJB once per JVM, on the first call to start, by creating an
 * InitialContext whose properties declare a data source, a JMS adapter with an in-VM broker, a
 * message container, connection factories, queues, a topic and a string resource. It then reads
 * the message-driven beans from the webapp's ejb-jar.xml, adds a stateless PingBean with home and
 * remote interfaces, and deploys the whole module through the OpenEJB assembler. Setting the
 * initial context factory as a system property lets code that builds a default InitialContext
 * reach the same container.
 */
package com.belnenia.framework.platform;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.config.EjbModule;
import org.apache.openejb.config.ReadDescriptors;
import org.apache.openejb.jee.EjbJar;
import org.apache.openejb.jee.StatelessBean;
import org.apache.openejb.loader.SystemInstance;

/**
 * OpenEJB booted in the test JVM as the host: the resources of WEB-INF/resources.xml (JMS on an
 * in-VM broker), the message-driven beans of WEB-INF/ejb-jar.xml, and the test's own EJB 2.1
 * session bean. The default InitialContext reaches it.
 */
final class LocalHost {

    /**
     * Null until the first start; the synchronized start treats a non-null value as proof that the
     * container is booted, so later calls return the same context without deploying again.
     */
    private static InitialContext context;

    private LocalHost() {
    }

    static synchronized InitialContext start() throws Exception {
        if (context == null) {
            Properties p = new Properties();
            p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            // Binds beans in JNDI under their interface class name.
            p.put("openejb.jndiname.format", "{interfaceClass}");
            p.put("tradeDS", "new://Resource?type=DataSource");
            p.put("tradeDS.JdbcDriver", "standin.sqlserver.SqlServerDriver");
            p.put("tradeDS.JdbcUrl", "jdbc:sqlserver-standin:trade");
            p.put("TradeJms", "new://Resource?type=ActiveMQResourceAdapter");
            // persistent=false keeps messages in memory only and useJmx=false skips the management
            // agent, so the broker leaves nothing behind between runs.
            p.put("TradeJms.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
            p.put("TradeJms.ServerUrl", "vm://localhost");
            p.put("TradeMdbContainer", "new://Container?type=MESSAGE");
            // The message container and both connection factories use the same TradeJms adapter,
            // so message-driven beans and senders share one broker.
            p.put("TradeMdbContainer.ResourceAdapter", "TradeJms");
            p.put("TradeConnectionFactory", "new://Resource?type=javax.jms.QueueConnectionFactory");
            p.put("TradeConnectionFactory.ResourceAdapter", "TradeJms");
            p.put("TradeTopicConnectionFactory", "new://Resource?type=javax.jms.TopicConnectionFactory");
            p.put("TradeTopicConnectionFactory.ResourceAdapter", "TradeJms");
            for (String queue : new String[] {"CommandQueue", "MailQueue", "TestQueue"}) {
                p.put(queue, "new://Resource?type=javax.jms.Queue");
            }
            p.put("QuoteTopic", "new://Resource?type=javax.jms.Topic");
            // an env entry naming a class, for GenericFactory
            p.put("listClass", "new://Resource?class-name=java.lang.String&constructor=value");
            // The resource is a String built by its constructor from value, so the JNDI entry
            // holds the class name java.util.LinkedList, not a list.
            p.put("listClass.value", "java.util.LinkedList");
            context = new InitialContext(p);
            // Set after the context is built so that a plain new InitialContext() anywhere in the
            // JVM also uses OpenEJB's local factory.
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");

            EjbJar beans;
            try (InputStream in = new FileInputStream("src/main/webapp/WEB-INF/ejb-jar.xml")) {
                // Only the bean definitions come from the descriptor; the test bean is added
                // before configureApplication, so both are deployed in one module.
                beans = ReadDescriptors.readEjbJar(in);
            }
            StatelessBean ping = new StatelessBean("PingBean", PingBean.class);
            ping.setHomeAndRemote(PingBean.Home.class, PingBean.Remote.class);
            beans.addEnterpriseBean(ping);
            ConfigurationFactory config = new ConfigurationFactory();
            SystemInstance.get().getComponent(Assembler.class)
                .createApplication(config.configureApplication(new EjbModule(beans)));
        }
        return context;
    }
}
