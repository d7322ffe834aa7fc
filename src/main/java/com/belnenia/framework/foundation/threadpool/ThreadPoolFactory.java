/*
 * Holds named ThreadPool objects for the whole process, built from configuration when the factory
 * is first requested. The lazily created instance reads the file named by the framework.conf
 * system property through ConfRepository, then walks each //threadpool-setting/pool entry, reading
 * its name and maxThreads attributes to create a pool at Thread.MIN_PRIORITY fed by an
 * UnboundedFIFOQueue. Callers fetch pools by name with getThreadPool, which returns null for names
 * never configured or whose creation failed.
 */
package com.belnenia.framework.foundation.threadpool;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Maps pool name to ThreadPool; filled only while the constructor runs and read afterwards
     * without locking.
     */
    private Map poolMap;

    /**
     * The framework.conf system property names the configuration file.
     */
    protected ThreadPoolFactory() {
        poolMap = new HashMap();
        String configFile;

        // 0. read framework.conf
        configFile = System.getProperty("framework.conf");

        confRepository = new ConfRepository(configFile);

        // Pools are created, and their threads started, before instance() hands out the factory.
        init();
    }

    public static ThreadPoolFactory instance() {
        // The unlocked check skips synchronization once the factory exists; the volatile field
        // makes the fully built factory visible to other threads.
        if (instance == null) {
            // Double-checked creation locks on the class object.
            synchronized (ThreadPoolFactory.class) {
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
            String poolName = null;

            for (int i = 0; i < poolIds.length; i++) {
                // Positions in the path start at 1, so loop index i addresses pool[i + 1]; for
                // example i = 0 reads //threadpool-setting/pool[1]/@name. Only the count of
                // poolIds is used.
                attributePath = poolPath + "[" + (i + 1) + "]/@name";
                poolName = configuration.getValue(attributePath);
                attributePath = poolPath + "[" + (i + 1) + "]/@maxThreads";
                String maxThreadsStr = configuration.getValue(attributePath);

                int maxThreads;
                try {
                    // A missing or non-numeric maxThreads makes parseInt throw, so that pool is
                    // logged and skipped while later entries are still built. A repeated name
                    // replaces the earlier pool in the map.
                    maxThreads = Integer.parseInt(maxThreadsStr);
                    poolMap.put(poolName, new ThreadPool(maxThreads, new UnboundedFIFOQueue(), Thread.MIN_PRIORITY));
                } catch (NumberFormatException e) {
                    logger.error("Pool <" + poolName + "> not created, maxThreads: <" + maxThreadsStr + ">", e);
                }
            }
        }
    }

    public final ThreadPool getThreadPool(String pool) {
        return (ThreadPool) poolMap.get(pool);
    }

}
