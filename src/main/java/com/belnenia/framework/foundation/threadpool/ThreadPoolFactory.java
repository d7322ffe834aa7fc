package com.belnenia.framework.foundation.threadpool;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * ThreadPoolFactory is a factory class which contains ThreadPool(s).
 */
public class ThreadPoolFactory {

    protected Logger logger = LoggerFactory.instance().getLogger(this);

    /**
     * sole instance
     */
    private static volatile ThreadPoolFactory instance = null;

    private ConfRepository confRepository = null;

    private Map poolMap;

    /**
     * The framework.conf system property names the configuration file; framework.mode is read but
     * never used.
     */
    protected ThreadPoolFactory() {
        poolMap = new HashMap();
        String model, configFile;

        // 0. read framework.mode and framework.conf
        model = System.getProperty("framework.mode");
        configFile = System.getProperty("framework.conf");

        confRepository = new ConfRepository(configFile);

        init();
    }

    public static ThreadPoolFactory instance() {
        if (instance == null) {
            // Double-checked creation locks on the class object, which is loaded by name the first
            // time.
            synchronized (threadPoolFactoryClass != null ? threadPoolFactoryClass : (threadPoolFactoryClass = loadClass("com.belnenia.framework.foundation.threadpool.ThreadPoolFactory"))) {
                if (instance == null) instance = new ThreadPoolFactory();
            }
        }
        return instance;
    }

    /**
     * This method takes the ConfRepository and initializes all
     * thread pools.
     */
    private void init() {
        init(confRepository.getConfiguration());
    }

    /**
     * Creates one ThreadPool for each configured pool entry.
     * 
     * @param configuration
     */
    private void init(Configurable configuration) {

        // 1. Read thread pool configuration
        String poolPath = "//threadpool-setting/pool";

        String[] poolIds = configuration.getValues(poolPath);
        if (poolIds != null) {

            String attributePath = null;
            Properties props = null;
            String poolName = null;

            for (int i = 0; i < poolIds.length; i++) {
                props = new Properties();
                // XPath positions start at 1, so entry i is read with index i + 1.
                attributePath = poolPath + "[" + (i + 1) + "]/@name";
                poolName = configuration.getValue(attributePath);
                attributePath = poolPath + "[" + (i + 1) + "]/@maxThreads";
                String maxThreadsStr = configuration.getValue(attributePath);

                int maxThreads;
                try {
                    maxThreads = Integer.parseInt(maxThreadsStr);
                    poolMap.put(poolName, new ThreadPool(maxThreads, new UnboundedFIFOQueue(), Thread.MIN_PRIORITY));
                } catch (NumberFormatException e) {
                    logger.error("Pool <" + poolName + "> not created, maxThreads: <" + maxThreadsStr + ">", e);
                }
            }
        }
    }

    public final ThreadPool getThreadPool(String pool) {
        // Returns null for an unknown name.
        return (ThreadPool) poolMap.get(pool);
    }

    /**
     * Returns the class with the given name, as if it were referenced by
     * class.forName().
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /** Field threadPoolFactoryClass */
    static Class threadPoolFactoryClass;

}
