package com.belnenia.framework.platform.message;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jms.Message;
import javax.jms.Session;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * This Factory is for purposes of pooling MessageSenders or JMS Queue Senders.
 * It is implemented as a Singleton so that this factory would be shared in the
 * application. Handles XML configuration.
 * <!-- xml representation
 * <jms-setting>
 * 	<destination type="j2ee">
 * 		<destination-type>Queue</destination-type>
 * 		<key>END_FROM_TRIGGER_QUEUE</key>
 * 		<name>queue/Queue.Otc.App.Response</name>
 * 		<connection-factory-name>otc-app-jms-factory</connection-factory-name>
 * 	    <min-pool-size>1</min-pool-size>
 * 	    <max-pool-size>4</max-pool-size>
 * 	    <pool-idle-time-seconds>40</pool-idle-time-seconds>
 * 	    <pool-check-time-seconds>60</pool-check-time-seconds>
 * 	    <timeout-millis>5000</timeout-millis>
 * 		<transacted>false</transacted>
 *  </destination>
 * </jms-setting>
 * -->
 *
 */
public final class MessageSenderFactory implements ConfigurationListener {
    /**
     * Shared by the nested handler through its owner reference for validation warnings.
     */
    protected Logger logger = LoggerFactory.instance().getLogger(this);
    private static volatile MessageSenderFactory instance = null;
    private ConfRepository confRepository = null;
    private Map producers = null;
    /**
     * These defaults replace config values that are missing or unparsable. With commons-pool, a
     * negative max means no limit and a negative eviction interval means no evictor.
     */
    public static final int POOL_MIN = 0;
    public static final int POOL_MAX = -1;
    public static final long POOL_IDLE_TIME = -1;
    public static final long CHECK_INTERVAL = -1;
    /**
     * Default borrow wait of 15,000 ms when timeout-millis is absent or invalid.
     */
    public static final long TIMEOUT = 15L * 1000;

    /**
     * Constructor is protected. Cannot be instantiated.
     */
    protected MessageSenderFactory() {
        // Config file path comes from the framework.conf system property.
        producers = new HashMap();
        String fileName = System.getProperty("framework.conf");
        confRepository = new ConfRepository(fileName);
        String mode = System.getProperty("framework.mode");
        // Live reload of the config is enabled only in development mode; elsewhere pools are built
        // once.
        if (mode != null && mode.equals("development")) {
            confRepository.addConfigurationListener(this);
        }
        this.init();
    }

    /**
     * Gets and instance of the MessageSenderFactory.
     *
     * @return instance - the instance of MessageSenderFactory.
     */
    public static MessageSenderFactory instance() {
        if (instance == null) {
            // The class object is the lock for double-checked creation.
            synchronized (MessageSenderFactory.class) {
                // Checked again under the lock so concurrent callers create just one instance.
                if (instance == null) {
                    instance = new MessageSenderFactory();
                }
            }
        }
        return (instance);
    }

    /**
     * An alternative creation path that locks on the class via static synchronized; instance()
     * does not call it.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new MessageSenderFactory();
        }
    }

    /**
     * initialize the MessageSenderFactory. Loads the pool map. More than
     * one Message Sender can be created depending on the configuration entries.
     */
    private void init() {
        this.init(this.confRepository.getConfiguration());
    }

    /**
     * initialize the MessageSenderFactory. Loads the pool map. More than
     * one Message Sender can be created depending on the configuration entries.
     *
     * @param configuration the config parameters
     */
    private void init(Configurable configuration) {
        // search for all destination element with type="j2ee" and destination-type="Queue" for each to construct
        // a map of (key, name, connection-factory-name)
        String[] keys = configuration.getValues("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"]/key/text()");
        // One pool is created per destination key; a repeated key replaces the earlier pool in the
        // map.
        for (int i = 0; i < keys.length; i++) {
            String j2eeKey = keys[i];
            String queuename = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/name/text()");
            String jmsFactoryname = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/connection-factory-name/text()");
            if (logger.isDebugEnabled()) {
                logger.debug("Loading destination... J2EEKey: <" + j2eeKey + ">, JMSFactoryName: <" + jmsFactoryname + ">, QueueName: <" + queuename + ">");
            }
            int minPoolSize;
            try {
                String minPool = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/min-pool-size/text()");
                // A missing value probably reaches parseInt as null, which also throws
                // NumberFormatException, so the default applies.
                minPoolSize = Integer.parseInt(minPool);
            } catch (NumberFormatException nfe) {
                minPoolSize = POOL_MIN;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading min pool size: " + minPoolSize);
            }

            int maxPoolSize;
            try {
                String maxPool = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/max-pool-size/text()");
                maxPoolSize = Integer.parseInt(maxPool);
            } catch (NumberFormatException nfe) {
                maxPoolSize = POOL_MAX;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading max pool size: " + maxPoolSize);
            }

            long idleTime;
            try {
                String idleInSec = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/pool-idle-time-seconds/text()");
                idleTime = Long.parseLong(idleInSec) * 1000;
            } catch (NumberFormatException nfe) {
                idleTime = POOL_IDLE_TIME;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading idle time: " + idleTime);
            }

            long checkTime;
            try {
                String checkInSec = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/pool-check-time-seconds/text()");
                checkTime = Long.parseLong(checkInSec) * 1000;
            } catch (NumberFormatException nfe) {
                checkTime = CHECK_INTERVAL;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading check time: " + checkTime);
            }

            long timeout;
            try {
                String timeoutInMillis = configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/timeout-millis/text()");
                timeout = Long.parseLong(timeoutInMillis);
            } catch (NumberFormatException nfe) {
                timeout = TIMEOUT;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading timeout: " + timeout);
            }

            // Anything other than "true", ignoring case, including absent, gives non-transacted.
            Boolean transacted = Boolean.valueOf(configuration.getValue("//jms-setting/destination[@type=\"j2ee\"][destination-type=\"Queue\"][key=\"" + j2eeKey + "\"]/transacted/text()"));
            if (logger.isDebugEnabled()) {
                logger.debug("Loading transacted: " + transacted);
            }

            MessageSenderHandler handler = new MessageSenderHandler(this, jmsFactoryname, queuename, transacted.booleanValue());

            // Each pooled sender holds its own connection, session and producer, created by the
            // handler.
            GenericObjectPool pool = new GenericObjectPool(handler);
            pool.setMaxActive(maxPoolSize);
            // Up to max-pool-size senders are kept idle, and the evictor keeps min-pool-size of
            // them.
            pool.setMaxIdle(maxPoolSize);
            pool.setMinIdle(minPoolSize);
            // The configured seconds were turned into milliseconds above: 40 in config gives
            // 40000 ms.
            pool.setMinEvictableIdleTimeMillis(idleTime);
            pool.setTimeBetweenEvictionRunsMillis(checkTime);
            pool.setTestOnReturn(true);
            // Both checks call validateObject, so a sender marked invalid by onException is
            // destroyed rather than reused.
            pool.setTestOnBorrow(true);
            pool.setMaxWait(timeout);
            // When all senders are lent out, borrow waits up to maxWait ms and then throws, which
            // getMessageSender turns into null.
            pool.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_BLOCK); // block

            if (logger.isDebugEnabled()) {
                logger.debug("Finished Loading Message Producer for JMS Queue... J2EEKey: <" + j2eeKey + ">, QueueName: <" + queuename + ">");
            }
            this.producers.put(j2eeKey, pool);
        }

    }

    /**
     * Clears the pool for the associated name.
     *
     * @param name   Name of the Key
     * @exception Exception if invoked without success.
     */
    public synchronized void clearPool(String name) throws Exception {
        // Clears idle senders only; senders already lent out are not affected.
        ObjectPool pool = (ObjectPool) this.producers.get(name);
        if (pool != null) {
            pool.clear();
        }
    }

    /**
     * Get a MessageSender from a pool given the Key name.
     *
     * @param name the name of the Key.
     * @return the MessageSender.
     */
    public MessageSender getMessageSender(String name) {
        // Only the map is read under the lock: a borrow that waits must not keep returns out.
        ObjectPool pool;
        synchronized (this) {
            pool = (ObjectPool) this.producers.get(name);
        }
        if (pool == null) {
            // An unknown key returns null rather than throwing.
            return null;
        }
        try {
            return (MessageSender) pool.borrowObject();
        } catch (Exception ex) {
            logger.error("Unable to fetch message producer from pool, jndiname = " + name, ex);
            // Borrow failures, including an exhausted pool timing out, are logged and reported as
            // null.
            return null;
        }
    }

    /**
     * Sends a message with the specified persistence mode to a Queue with the
     * specified Key value.
     *
     * @param name       the key name.
     * @param sendObj    the message to be sent.
     * @param persistent persistent.
     * @return msgID the message id.
     * @throws MessageException when invoked without any success.
     */
    public String send(String name, Message sendObj, boolean persistent) throws MessageException {
        // A null sender, from an unknown key or a failed borrow, fails the send.
        MessageSender producer = getMessageSender(name);
        if (producer == null) {
            throw new MessageException("No message sender for key: " + name);
        }
        String msgID = null;
        try {
            msgID = producer.send(sendObj, persistent);
        } finally {
            // Always returned, even when send throws, so a failed send does not leak a pooled
            // sender.
            returnMessageSender(name, producer);
        }
        return msgID;
    }

    /**
     * Sends a serializable object with the specified persistence mode to a
     * Queue with the specified Key value.
     */
    public String send(String name, Serializable sendObj, boolean persistent) throws MessageException {
        MessageSender producer = getMessageSender(name);
        if (producer == null) {
            throw new MessageException("No message sender for key: " + name);
        }
        String msgID = null;
        try {
            msgID = producer.send(sendObj, persistent);
        } finally {
            returnMessageSender(name, producer);
        }
        return msgID;
    }

    /**
     * Return a message producer back to the pool.
     *
     * @param name the key name.
     * @param producer a Message Sender
     */
    public synchronized void returnMessageSender(String name, MessageSender producer) {
        // A null producer, as when the borrow failed, is ignored.
        if (producer != null) {
            ObjectPool pool = (ObjectPool) this.producers.get(name);
            if (pool == null) {
                logger.warn("Unable to return object back to pool, jndiname = " + name);
                // A key with no pool, as after a reload dropped it, means the sender cannot be
                // pooled, so it is closed here.
                producer.stopService();
                return;
            }
            try {
                // testOnReturn runs validateObject, so an invalid sender is destroyed here instead
                // of staying idle.
                pool.returnObject(producer);
            } catch (Exception ex) {
                // exception should be nothing
            }
        }
    }

    /**
     * Config-change callback, registered only in development mode: closes every pool and rebuilds
     * them from the current config.
     */
    public void handleEvent(EventObject eo) {
        // Locks on this, as getMessageSender and returnMessageSender do for the map.
        synchronized (this) {
            if (this.producers != null) {
                Set poolSet = this.producers.entrySet();
                Iterator iter = poolSet.iterator();
                while (iter.hasNext()) {
                    Object objKey = ((Map.Entry) iter.next()).getKey();
                    ObjectPool pool = (ObjectPool) this.producers.get(objKey);
                    if (pool != null) {
                        try {
                            pool.close();
                        } catch (Exception e) {
                            logger.warn("Unable to close pool: <" + pool + ">", e);
                        }
                    }
                }
                // Cleared after closing so init starts from an empty map; senders lent out earlier
                // find no pool on return and are stopped.
                this.producers.clear();
            }
            init();
        }

    }

    /**
     * Manual test entry point: fetches a sender for a sample key.
     */
    public static void main(String[] args) {
        try {
            // The borrowed sender is not returned to the pool.
            MessageSenderFactory.instance().getMessageSender("END_FROM_TRIGGER_QUEUE");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * ****************************************************************
     * Handles Creation and Validation of MessageSender objects..
     */
    private static class MessageSenderHandler
            extends BasePoolableObjectFactory {
        private String factoryName;
        private String queueName;
        private boolean transacted;
        private final MessageSenderFactory owner;

        public MessageSenderHandler(MessageSenderFactory owner, String factoryName, String queueName, boolean transacted) {
            this.owner = owner;
            this.factoryName = factoryName;
            this.queueName = queueName;
            this.transacted = transacted;
        }

        public Object makeObject() throws Exception {
            // Pooled senders always use AUTO_ACKNOWLEDGE; only transacted comes from config.
            MessageSender sender = new MessageSender(this.factoryName, this.queueName, this.transacted, Session.AUTO_ACKNOWLEDGE);
            // A start failure makes makeObject throw, so the pool hands out no half-started
            // sender.
            sender.startService();
            return sender;
        }

        public void destroyObject(Object obj) throws Exception {
            MessageSender sender = (MessageSender) obj;
            // Called when the pool evicts, clears or rejects a sender; it releases that sender's
            // JMS resources.
            sender.stopService();
        }

        public boolean validateObject(Object obj) {
            try {
                MessageSender sender = (MessageSender) obj;
                // Reflects only whether onException has fired; it does not contact the server.
                return sender.isValid();
            } catch (Exception ex) {
                owner.logger.warn("Unable to verify object: ", ex);
                return false;
            }
        }
    }

} // of factory
