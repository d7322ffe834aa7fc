/*
 * Builds the default locale from the framework configuration file whose location is read from the
 * framework.conf system property. Missing language or country entries fall back to "en" and "US",
 * so an empty default-locale element yields en_US. If the configuration cannot be read, the
 * ConfException is logged as a warning and null is returned, and LocaleLookup.lookup passes that
 * null straight to its caller.
 */
package com.belnenia.framework.application.i18n;

import com.belnenia.framework.foundation.configuration.ConfException;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;

import java.util.Locale;

/**
 * 依config設定決定locale
 */
public class ConfigLocaleLookup extends LocaleLookup {

    /**
     * @see LocaleLookup#create(java.lang.Object)
     */
    protected Locale create(Object context) {
        if (logger.isDebugEnabled()) {
            logger.debug("create");
        }

        Locale locale = null;
        String language = null;
        String country = null;

        // The repository is created on every call, so configuration changes are picked up the next
        // time create runs.
        ConfRepository repo = new ConfRepository(System.getProperty("framework.conf"));
        try {
            Configurable conf = repo.getConfiguration();
            language = conf.getValue("//default-locale/@language", "en");
            country = conf.getValue("//default-locale/@country", "US");
            if (logger.isDebugEnabled()) {
                logger.debug("Language from framework config: <" + language + ">.");
                logger.debug("Country from framework config: <" + country + ">.");
            }
            locale = new Locale(language, country);
        } catch (ConfException e) {
            logger.warn("Problem getting locale from config file.", e);
        }
        return locale;
    }

}
