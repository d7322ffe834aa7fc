package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;

/**
 * Gateway settings: caching, statistics, JNDI and exception-to-view configuration. The no-argument
 * constructor leaves the flags false and the configs null.
 */
public class GatewayConfig implements Serializable {

    protected boolean useCache = false;
    protected JNDIConfig jndiConfig = null;
    protected ExceptionsConfig exceptionsConfig = null;
    protected boolean doStatistics = false;

    public GatewayConfig() {
    }

    /**
     * Stores the given JNDI and exception config objects as they are, without copying them.
     */
    public GatewayConfig(boolean useCache, JNDIConfig jndiConfig,
        ExceptionsConfig exConfig, boolean doStatistics) {
        setUseCache(useCache);
        setJNDIConfig(jndiConfig);
        setExceptionsConfig(exConfig);
        setDoStatistics(doStatistics);
    }

    /**
     * Sets the useCache attribute of the GatewayConfig object.
     *
     * @param useCache The new useCache value.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Sets the JNDIConfig attributes of the GatewayConfig
     * object.
     *
     * @param jndiConfig The new JNDIConfig value.
     */
    public void setJNDIConfig(JNDIConfig jndiConfig) {
        this.jndiConfig = jndiConfig;
    }

    public void setExceptionsConfig(ExceptionsConfig exceptionsConfig) {
        this.exceptionsConfig = exceptionsConfig;
    }


    /**
     * Sets the doStatistics attributes of the GatewayConfig
     * object.
     *
     * @param doStatistics The new doStatistics value.
     */
    public void setDoStatistics(boolean doStatistics) {
        this.doStatistics = doStatistics;
    }

    /**
     * Returns the useCache attribute of the GatewayConfig
     * object.
     *
     * @returns: boolean return the useCache.
     */
    public boolean useCache() {
        // Named like the flag rather than isUseCache, so bean tools will not see it as a property.
        return this.useCache;
    }

    /**
        Returns the JNDIConfig attribute of the GatewayConfig
        object.
        
        @returns: JNDIConfig return the JNDIConfig.
    */
    public JNDIConfig getJNDIConfig() {
        return this.jndiConfig;
    }

    public ExceptionsConfig getExceptionsConfig() {
        return this.exceptionsConfig;
    }

    /**
     * Returns the doStatistics attribute of the GatewayConfig
     * object.
     *
     * @returns: boolean return the doStatistics.
     */
    public boolean doStatistics() {
        return this.doStatistics;
    }

    /**
     * Only the two flags are printed; the JNDI and exception configs are left out.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("GatewayConfig#toString: ").append("\n");
        strBuf.append("useCache: ").append(this.useCache).append("\n");
        strBuf.append("doStatistics: ").append(this.doStatistics);

        return strBuf.toString();
    }

}
