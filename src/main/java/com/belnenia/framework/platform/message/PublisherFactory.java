/*
 * Keeps one commons-pool GenericObjectPool of started Publisher objects for each publisher Topic
 * destination in the framework configuration, keyed by the destination's key element. instance()
 * builds the single factory, which reads the configuration named by the framework.conf system
 * property and fills the map through init. In development mode it also listens for configuration
 * events and rebuilds the map on each one. Callers borrow with getPublisher and hand the object
 * back with returnPublisher under the same key. The nested PublisherHandler creates, starts, stops
 * and validates the pooled Publisher objects.
 */
package com.belnenia.framework.platform.message;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Session;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

public final class PublisherFactory implements ConfigurationListener {

    protected Logger logger = LoggerFactory.instance().getLogger(this);

    private static volatile PublisherFactory instance = null;

    /**
     * The <code>ConfRepository</code> instance.
     */
    private ConfRepository confRepository = null;

    /**
     * After construction, getPublisher, returnPublisher, clearPool and the rebuild in handleEvent
     * all read or change this plain HashMap while holding the lock on this factory.
     */
    private Map producers = null;

    public static final int POOL_MIN = 0;

    /**
     * GenericObjectPool reads a negative maximum as no limit, so by default a borrow never has to
     * wait for a return.
     */
    public static final int POOL_MAX = -1;

    public static final long POOL_IDLE_TIME = -1;

    /**
     * Non-positive, so by default no evictor thread runs, and min-pool-size then has no effect.
     */
    public static final long CHECK_INTERVAL = -1;

    public static final long TIMEOUT = 15000;

    protected PublisherFactory() {
        super();
        producers = new HashMap();
        String location = System.getProperty("framework.conf");
        confRepository = new ConfRepository(location);

        //register ourselves to the ConfRepository as a listener for ConfigurationEvent
        String mode = System.getProperty("framework.mode");
        // Outside development mode the map built by the init call below is kept for the life of
        // the factory.
        if (mode != null && mode.equals("development"))
        {
            confRepository.addConfigurationListener(this);
        }

        init();

    }

    public static PublisherFactory instance() {
        if (instance == null) {
            // Double-checked locking on the class object; the field is volatile, so no thread sees
            // the instance before its construction is complete.
            synchronized (PublisherFactory.class) {
                if (instance == null) {
                    instance = new PublisherFactory();
                }

            }
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null)
            instance = new PublisherFactory();
    }

    private void init() {
        init(confRepository.getConfiguration());
    }

    /**
     * Each publisher destination of type Topic gives one pool, and its key selects the other
     * elements through the XPath. A repeated key replaces the earlier pool at the put below.
     */
    private void init(Configurable config) {
        String[] values = config
                .getValues("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"]/key/text()");
        for (int i = 0; i < values.length; i++) {
            String key = values[i];
            String topicName = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/name/text()");
            String factoryName = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/connection-factory-name/text()");

            if (logger.isDebugEnabled()) {
                logger.debug("Loading destination... J2EEKey: <" + key
                        + ">, JMSFactoryName: <" + factoryName + ">, TopicName: <"
                        + topicName + ">");
            }

            // A missing or non-numeric value keeps the constant. parseInt and parseLong throw
            // NumberFormatException for null as well as for text like 12a, and each catch leaves
            // the default in place.
            String strtemp = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/min-pool-size/text()");

            // min-pool-size is the number of idle publishers the evictor keeps, not a number of
            // objects made up front; the pool starts empty.
            int initialSize = POOL_MIN;
            try {
                initialSize = Integer.parseInt(strtemp);
            } catch (NumberFormatException e1) {
                //initialSize is remain with initial value                    
            }
            logger.debug("loading minPoolSize: " + initialSize);

            strtemp = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/max-pool-size/text()");
            int maxSize = POOL_MAX;
            try {
                maxSize = Integer.parseInt(strtemp);
            } catch (NumberFormatException e1) {
                //maxSize is remain with initial value                    
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading max pool size: " + maxSize);
            }
            strtemp = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/pool-idle-time-millis/text()");
            long idleTime = POOL_IDLE_TIME;
            try {
                idleTime = Long.parseLong(strtemp);
            } catch (NumberFormatException e1) {
                //idleTime is remain with initial value                    
            }
            logger.debug("Loading idle time: " + idleTime);

            strtemp = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/pool-check-time-millis/text()");
            long checkTime = CHECK_INTERVAL;
            try {
                checkTime = Long.parseLong(strtemp);
            } catch (NumberFormatException e1) {
                //checkTime is remain with initial value                    
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading check time: " + checkTime);
            }
            strtemp = config
                    .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                            + key + "\"]/timeout-millis/text()");
            long timeout = TIMEOUT;
            try {
                timeout = Long.parseLong(strtemp);
            } catch (NumberFormatException e1) {
                //timeout is remain with initial value                    
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Loading timeout: " + timeout);
            }
            // Boolean.valueOf gives true only for the text true, in any case; a missing or other
            // value gives false.
            Boolean transacted = Boolean
                    .valueOf(config
                            .getValue("//jms-setting/destination[@type=\"publisher\"][destination-type=\"Topic\"][key=\""
                                    + key + "\"]/transacted/text()"));
            try {
                GenericObjectPool pool = new GenericObjectPool(
                        new PublisherHandler(this, factoryName, topicName, transacted
                                .booleanValue()));
                // Max idle equals max active, so a returned publisher is never dropped for
                // exceeding the idle limit.
                pool.setMaxActive(maxSize);
                pool.setMaxIdle(maxSize);
                pool.setMinIdle(initialSize);
                pool.setMinEvictableIdleTimeMillis(idleTime);
                pool.setTimeBetweenEvictionRunsMillis(checkTime);
                // Testing on both borrow and return calls validateObject, so a publisher whose
                // connection failed is destroyed rather than handed out or kept idle.
                pool.setTestOnReturn(true);
                pool.setTestOnBorrow(true);
                pool.setMaxWait(timeout);
                // With BLOCK, a borrow at the maximum waits up to timeout milliseconds and then
                // throws, and getPublisher turns that into null. For example, with max-pool-size 2
                // and both publishers out, a third borrow waits 15000 ms by default.
                pool.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_BLOCK);
                
                if (logger.isDebugEnabled()) {
                    logger.debug("Finished Loading Message Producer for JMS Queue... J2EEKey: <"
                            + key + ">, Topic: <" + topicName + ">");
                }
                producers.put(key, pool);
            } catch (Exception e) {
                // Only this key is skipped; the loop continues, and getPublisher later returns
                // null for it.
                logger.error("Unable to create publisher pool: ", e);
            }
        }
    }

    /**
     * Returns null both for an unknown key and for a failed or timed-out borrow. Only the map is
     * read under the lock, so a borrow that blocks does not hold up returnPublisher.
     */
    public Publisher getPublisher(String jndiname) {

        ObjectPool pool;
        synchronized (this) {
            pool = (ObjectPool) producers.get(jndiname);
        }
        if (pool == null) {
            return null;
        }
        try {
            // The borrow may create and start a new Publisher through makeObject on the calling
            // thread. The caller must pass the same key to returnPublisher.
            return (Publisher) pool.borrowObject();
        } catch (Exception e) {
            logger.error("Unable to fetch message producer from pool, jndiname = "
                    + jndiname, e);
            return null;
        }
    }

    public synchronized void returnPublisher(String jndiname,
            Publisher publisher) {
        // With no pool under this key, for example after a reload dropped it, the publisher has
        // nowhere to go, so its connection is closed.
        ObjectPool pool = (ObjectPool) producers.get(jndiname);
        if (pool == null) {
            logger.warn("Unable to return object back to pool, jndiname = "
                    + jndiname);
            
            publisher.stopService();
        } else {
        try {
            pool.returnObject(publisher);

        } catch (Exception e) {
            }

        }
    }

    /**
     * GenericObjectPool.clear destroys only the idle publishers, through destroyObject; borrowed
     * ones are untouched.
     */
    public synchronized void clearPool(String jndiname) throws Exception {
        ObjectPool pool = (ObjectPool) producers.get(jndiname);
        if (pool != null) {
            pool.clear();
        }
    }

    private static class PublisherHandler extends BasePoolableObjectFactory {
        private String factoryName;

        private String topicName;

        private boolean transacted;

        private final PublisherFactory factory;

        public PublisherHandler(PublisherFactory factory, String factoryJNDIName,
                String topicName, boolean transacted) {
            this.factory = factory;
            this.factoryName = factoryJNDIName;
            this.topicName = topicName;
            this.transacted = transacted;
        }

        public String toString() {
            return "Factory Name: " + factoryName + " ; Topic: " + topicName;
        }

        /**
         * Every publisher uses AUTO_ACKNOWLEDGE. A start failure is logged with this handler's
         * names and rethrown, so the borrow fails rather than yielding an unstarted publisher.
         */
        public Object makeObject() throws Exception {
            try {
                Publisher pub = new Publisher(topicName, factoryName,
                        transacted, Session.AUTO_ACKNOWLEDGE);
                pub.startService();
                return pub;
            } catch (Exception e) {
                factory.logger.error("Unable to create Publisher: "
                        + toString(), e);
                throw (e);
            }
        }

        public void destroyObject(Object obj) {
            try {
                ((Publisher) obj).stopService();
            } catch (Exception e) {
                factory.logger.warn("Unable o stop message producer ", e);
            }
        }

        /**
         * Reads only the flag that onException clears; no call is made over the connection, so a
         * failure the provider has not yet reported still passes.
         */
        public boolean validateObject(Object obj) {
            try {

                return ((Publisher) obj).isValid();
            } catch (Exception e) {
                factory.logger.warn("Unable to verify object: ", e);
                return false;
            }
        }
    }

    public void handleEvent(EventObject event) {
        // Locks on this, as the methods that read the map do.
        synchronized (this) {

            // The old pools are dropped and new ones built from the current configuration, so
            // later borrows use the new settings.
            if (producers != null) producers.clear();
            init();
        }
    }
}
