/*
 * Watches one configuration file via log4j's FileWatchdog; on change, the owning repository
 * reloads it, then notifies listeners.
 */
package com.belnenia.framework.foundation.configuration;

import org.apache.log4j.helpers.FileWatchdog;

/**
 * Defines a ConfigurationWatchdog
 */
class ConfigurationWatchdog extends FileWatchdog {

    private ConfRepository confr = null;

    ConfigurationWatchdog(String filename, ConfRepository confr) {
        super(filename);
        this.confr = confr;
    }

//=================================================
        // Overrides the doOnChange method of the FileWatchdog
        // class.
//=================================================
    protected void doOnChange() {
        if(confr != null) {
            // Reloading before firing lets listeners that re-read the configuration get the new
            // values.
            confr.reInit();
            confr.fireEvent();
        }
    }


}
