package com.belnenia.framework.application.cache;

import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.util.Map;

import org.jgroups.JChannelFactory;
import org.jgroups.blocks.DistributedHashtable;

/**
 * Provides a component to distribute the copies of an Object
 * across all the JVMs participating using the JavaGroups
 * protocol.
 */
public class DistributedCache implements ObjectCache {
    static Logger log = LoggerFactory.instance().getLogger(DistributedCache.class);
    private String type;
    private Map cache;

    DistributedCache() { }


    /**
     * The type doubles as the group name, so every JVM using the same type and properties shares
     * one table.
     */
    public void init(String type, String channelProperties) {
        this.setType(type);
        try {
            // The zero timeout is passed to DistributedHashtable as its state-fetch timeout; any
            // construction failure surfaces as TFSystemException.
            this.cache = new DistributedHashtable(type, new JChannelFactory(), channelProperties, 0L);
        } catch (Exception e) {
            throw new TFSystemException("Unable to create distributed cache: ", e);
        }
    }

    /**
     * Returns null until init or setType has been called.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        if (log.isDebugEnabled())
            log.debug("Cache type set to type:<"+type+">.");
        this.type = type;
    }

    /**
     * Calling put, get or clear before init throws NullPointerException because the map is only
     * created there.
     */
    public void put(Serializable key, Object o) {
        this.cache.put(key, o);
        if (log.isDebugEnabled())
            log.debug("Put type:<"+type+">, key:<"+key+"> in to cache.");
    }

    public Object get(Serializable key) {
        return this.cache.get(key);
    }

    /**
     * The debug message is written before removal, so it is logged even if the removal then fails.
     */
    public void clear(Serializable key) {
    	if (log.isDebugEnabled()) log.debug("Cleared type:<"+type+">, key:<"+key+"> from cache.");
    	this.cache.remove(key);
    }

    public void clearAll() {
    	if (log.isDebugEnabled()) log.debug("Cleared entire type:<"+type+"> cache.");
    	// DistributedHashtable.clear() waits for every member's reply, its own included, while it
    	// holds the lock that reply needs; remove() replicates without that lock.
    	Object[] keys = this.cache.keySet().toArray();
    	for (int i = 0; i < keys.length; i++) {
    	    this.cache.remove(keys[i]);
    	}
    }
}
