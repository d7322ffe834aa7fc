package com.belnenia.framework.application.i18n;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.Locale;

/**
 * 抽象類別，繼承並實作後可集中取得Locale.
 */
public abstract class LocaleLookup {

    /**
     * Logger
     */
    protected Logger logger = LoggerFactory.instance().getLogger(this);

    /**
     * Abstract method. 
     * @param context Object
     * @return Locale
     */
    protected abstract Locale create(Object context);
    
   /**
    * @param parent LocaleLookup
    * @return Locale or English-US
    */
    public final static Locale lookup(LocaleLookup parent) {
        // With a null parent this returns English-US; with a non-null parent, whatever create
        // returns, which may be null.
        return lookup(parent, null);
    }
    

   /**
    * @param parent LocaleLookup
    * @param key Object
    * @return Locale or English-US
    */
    public final static Locale lookup(LocaleLookup parent, Object key) {
        Locale locale = null;
        if (parent != null ) {
            locale = parent.create(key);
        } else {
            locale = new Locale("en", "US");
        }
        return locale;
    } 

}
