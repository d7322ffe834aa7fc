/*
 * Holds the loaded web configuration: one gateway config plus four maps, for form beans, dummy
 * forwards, global forwards and action configs. Each add method reads a key from the object it is
 * given (form name, request path or forward name) and stores the object under that key. A later
 * add with the same key therefore replaces the earlier one, and the argument must not be null.
 * Lookups are plain map reads that return null when nothing matches.
 */
package com.belnenia.framework.application.web.html.config;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HTMLConfig implements Serializable {
    private static final String CLASS_NAME = "HTMLConfig";
    /**
     * Static, so a deserialized config logs as well.
     */
    private transient static Logger logger = LoggerFactory.instance().getLogger(HTMLConfig.class.getName());
    
    private GatewayConfig gatewayConfig = null;

    private Map formBeanConfigs = new HashMap();
    private Map dummyForwardConfigs = new HashMap();
    private Map globalForwardConfigs = new HashMap();
    private Map actionConfigs = new HashMap();

    public HTMLConfig() {
    }

    public void setGatewayConfig(GatewayConfig gc) {
        this.gatewayConfig = gc;
    }

    public void addFormBeanConfig(FormBeanConfig fbc) {
        this.formBeanConfigs.put(fbc.getFormName(), fbc);
    }

    public void addDummyForwardConfig(DummyForwardConfig fc) {
        this.dummyForwardConfigs.put(fc.getRequestPath(), fc);
    }


    public void addGlobalForwardConfig(ActionForwardConfig fc) {
        this.globalForwardConfigs.put(fc.getName(), fc);
    }

    public void addActionConfig(TFActionConfig ac) {
        this.actionConfigs.put(ac.getRequestPath(), ac);
    }

    /**
     * Returns the live map itself, so any change a caller makes shows up in this config.
     */
    public Map getGlobalForwardConfigs() {
        return this.globalForwardConfigs;
    }

    public FormBeanConfig findFormBeanConfig(String formName) {
        return (FormBeanConfig)formBeanConfigs.get(formName);
    }

    public TFActionConfig findActionConfig(String requestPath) {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("Begin HTMLConfig#findActionConfig");
            this.logger.debug("Lookup path: " + requestPath);
        }
        return (TFActionConfig)actionConfigs.get(requestPath);
    }

    /**
     * Scans the dummy forwards in HashMap order and stops at the first one flagged as default.
     * With none flagged it returns null, and with several flagged, which one comes back is not
     * fixed.
     */
    public DummyForwardConfig getDefaultDummyForwardConfig() {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("getDefaultDummyForwardConfig");
            }
        DummyForwardConfig dfc = null;

        Set dfks = this.dummyForwardConfigs.keySet();

        if (dfks != null) {
            for (Iterator iter = dfks.iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                DummyForwardConfig cfg = (DummyForwardConfig) 
                    this.dummyForwardConfigs.get(key);

                if (cfg.isDefaultForward()) {
                    dfc = cfg;
                    break;
                }
            }
        }

        return dfc;
    }
    
    /**
     * Returns null rather than an empty array when no action configs are registered, and toArray
     * fills the presized array in the map's value order.
     */
    public TFActionConfig[] getTFActionConfigs() {
        TFActionConfig[] actionConfigArray = null;

        Collection col = this.actionConfigs.values();

        if (col != null && col.size() > 0) {
            actionConfigArray = new TFActionConfig[col.size()];
            col.toArray(actionConfigArray);
        }

        return actionConfigArray;
    }
    
    public GatewayConfig getGatewayConfig() {
        return this.gatewayConfig;
    }
    
    /**
     * Looks up the exact request path, and the containsKey check keeps a missing path from being
     * dereferenced, so an unknown path yields null.
     */
    public String findDummyForward(String requestPath) {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("findDummyForward");
            this.logger.debug("Lookup path: " + requestPath);
            }
        String forwardView = null;

        if (this.dummyForwardConfigs.containsKey(requestPath)) {
            forwardView = ((DummyForwardConfig)this.dummyForwardConfigs.get(requestPath))
            .getForwardView();
        }

        return forwardView;
    }

}
