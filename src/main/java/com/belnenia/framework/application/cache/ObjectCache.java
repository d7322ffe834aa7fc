/*
 * Named cache of serializable keys; CacheFactory creates each one reflectively, then calls init
 * with the type and channel properties.
 */
package com.belnenia.framework.application.cache;

import java.io.Serializable;

public interface ObjectCache {
	public void init(String type, String channelProperties);
    public String getType();
    public void setType(String type);
    public void put(Serializable key, Object o);
    public Object get(Serializable key);
    public void clear(Serializable key);
    public void clearAll();
}
