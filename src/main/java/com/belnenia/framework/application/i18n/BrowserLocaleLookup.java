/*
 * Picks the locale from an HttpServletRequest, which the servlet API derives from the
 * Accept-Language header, and gives en_US for any other context, null included.
 */
package com.belnenia.framework.application.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class BrowserLocaleLookup extends LocaleLookup {

    /**
     * @see LocaleLookup#create(java.lang.Object)
     */
    protected Locale create(Object context) {
        if (logger.isDebugEnabled()) {
            logger.debug("create()");
        }
        Locale locale = null;
        if (context instanceof HttpServletRequest) {
            locale = ((HttpServletRequest)context).getLocale();
        } else {
            locale = new Locale("en", "US");
        }
        return locale;
    }

}
