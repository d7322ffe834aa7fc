package com.belnenia.framework.application.cache;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>This Class manages a collection of ObjectCache objects by storing
 * them within a <code>Map</code> instance variable, keyed by cache type.</p>
 *
 * @see com.belnenia.framework.application.cache.ObjectCache
 *
 */
public class CacheManager {

    /**
     * Keyed by the type each cache reports, so adding a second cache with the same type replaces
     * the first.
     */
    private Map caches = new HashMap();
    private static Logger log = LoggerFactory.instance().getLogger(CacheManager.class);

    /**
     * Package-private so that only classes in this package, such as CacheFactory, create managers.
     */
    CacheManager() {}

    void addCache(ObjectCache cache) {
        this.caches.put(cache.getType(), cache);
    }

    /**
     * Returns null when no cache of that type has been added.
     */
    ObjectCache getCache(String type) {
        return (ObjectCache)this.caches.get(type);
    }
}
