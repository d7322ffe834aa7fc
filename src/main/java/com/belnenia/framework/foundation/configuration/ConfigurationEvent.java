/*
 * Event passed to configuration listeners, carrying as its source the object given at
 * construction.
 */
package com.belnenia.framework.foundation.configuration;

import java.util.EventObject;

/**
 * Defines the ConfigurationEvent.
 */
public class ConfigurationEvent extends EventObject {

    public ConfigurationEvent(Object source) {
        super(source);
    }

}
