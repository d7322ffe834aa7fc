/*
 * Looks up a localized string by bundle name, locale and key, using a new I18NWebHandler on each
 * call. A null argument returns an empty string without any lookup. Any Throwable from the handler
 * is logged, and the empty string is returned.
 */
package com.solrevik.util.i18n;

import com.belnenia.framework.application.i18n.I18NWebHandler;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.Locale;

/**
 * 国际化资源工具类.
 */
public class I18NUltilizer {
    public I18NUltilizer() {
        super();
    }

    /**
     * 返回国际化资源字符串.
     */
    public static String getValue(String bundleName, Locale theLocale, String thekey){
        String the_return = "";
        Logger logger = LoggerFactory.instance().getLogger();

        if (bundleName == null || theLocale == null){
            return the_return;
        }
        if (thekey == null){
            return the_return;
        }
        try{
            I18NWebHandler i18nHandler = new I18NWebHandler();
            i18nHandler.setLocale(theLocale);
            // The still-empty the_return goes in as the third argument, and the handler's result
            // replaces it.
            the_return = i18nHandler.getLocalizedString(bundleName, thekey, the_return);
        }
        catch (Throwable e){
            logger.error(
                "com.solrevik.util.i18n.I18NUtilizer#getValue(): I18NWebHandler Error - " +
                e.getMessage());
        }
        return the_return;
    }
}
