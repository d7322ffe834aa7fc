/*
 * Keeps a map copied to every member of the JGroups group named by the cache type, backed by a
 * ReplicatedHashtable. init must run before put, get, clear or clearAll, since they all use the
 * map it creates.
 */
package com.belnenia.framework.application.cache;

import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.util.Map;

import org.jgroups.JChannelFactory;
import org.jgroups.blocks.ReplicatedHashtable;

public class ReplicatedCache implements ObjectCache {
    static Logger log = LoggerFactory.instance().getLogger(DistributedCache.class);
    private String type;
    private Map cache;

    ReplicatedCache() { }


    public void init(String type, String channelProperties) {
        // The type is recorded before the table is built, so it stays set even when creation fails
        // and the exception is thrown.
        this.setType(type);
        try {
            this.cache = new ReplicatedHashtable(type, new JChannelFactory(), channelProperties, 0L);
        } catch (Exception e) {
            throw new TFSystemException("Unable to create distributed cache: ", e);
        }
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        if (log.isDebugEnabled())
            log.debug("Cache type set to type:<"+type+">.");
        this.type = type;
    }

    public void put(Serializable key, Object o) {
        this.cache.put(key, o);
        if (log.isDebugEnabled())
            log.debug("Put type:<"+type+">, key:<"+key+"> in to cache.");
    }

    public Object get(Serializable key) {
        return this.cache.get(key);
    }

    public void clear(Serializable key) {
    	if (log.isDebugEnabled()) log.debug("Cleared type:<"+type+">, key:<"+key+"> from cache.");
    	this.cache.remove(key);
    }

    public void clearAll() {
    	if (log.isDebugEnabled()) log.debug("Cleared entire type:<"+type+"> cache.");
    	// Clears through the hashtable in one call, unlike DistributedCache, which removes its
    	// keys one at a time.
    	this.cache.clear();
    }
}
