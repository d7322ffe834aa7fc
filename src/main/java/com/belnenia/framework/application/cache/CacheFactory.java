/*
 * Builds ObjectCache instances from the class name and channel settings in a CacheConfiguration,
 * keeping one per cache type. A request first asks the CacheManager; on a miss it loads the
 * configured class reflectively, calls init, then registers it, so repeat requests share an
 * instance.
 */
package com.belnenia.framework.application.cache;

import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

public class CacheFactory {
    static Logger log = LoggerFactory.instance().getLogger(CacheFactory.class);
    private CacheManager manager;
    private String cacheTypeProperty = null;
    private String channelProperties = null;

    public CacheFactory(CacheConfiguration config) {
        this.cacheTypeProperty = config.getCacheType();
        this.channelProperties = config.getChannelProperties();

        // Both values feed every later cache, so a missing one fails here, not at first use.
        if (this.cacheTypeProperty == null || this.channelProperties == null)
            throw new TFSystemException("Either the cache type, channel properties or the multicast IP address must be specified.");

        log.debug("Creating cache manager with properties: <"+this.channelProperties+">.");

        this.manager = new CacheManager();
    }

    public ObjectCache createCache(String type) {
        ObjectCache cache = null;
        cache = this.manager.getCache(type);
        if (cache == null) {
            try {
                cache = (ObjectCache)Class.forName(this.cacheTypeProperty).newInstance();
                cache.init(type, this.channelProperties);
                // The manager keys it by getType, which init has just set to type.
                this.manager.addCache(cache);
            } catch (Exception e) {
                log.error("Problem instantiating cache:", e);
                throw new TFSystemException("Problem instantiating cache:", e);
            }
        }
        return cache;
    }
}
