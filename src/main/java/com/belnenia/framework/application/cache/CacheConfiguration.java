package com.belnenia.framework.application.cache;

/**
 * The settings of a CacheFactory: the ObjectCache class to create and the protocol stack of
 * the group channel that the caches share.
 */
public class CacheConfiguration {

    /**
     * Both values are fixed at construction and are not checked, so a null is kept as given.
     */
    private final String cacheType;
    private final String channelProperties;

    public CacheConfiguration(String cacheType, String channelProperties) {
        this.cacheType = cacheType;
        this.channelProperties = channelProperties;
    }

    public String getCacheType() {
        return cacheType;
    }

    public String getChannelProperties() {
        return channelProperties;
    }
}
