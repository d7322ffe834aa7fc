/*
 * Maps a lang request parameter, or a request attribute of that name when there is no parameter,
 * to a locale. Only the exact values "zh_TW", "zh_CN" and "en_US" match; any other value, a
 * missing one or a non-request context gives null.
 */
package com.belnenia.framework.application.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class RequestLocaleLookup extends LocaleLookup {

	/**
	 * @see LocaleLookup#create(java.lang.Object)
	 */
	protected Locale create(Object context) {
		if(logger.isDebugEnabled()) {
			logger.debug("create()");
		}
		
		Locale locale = null;
		if(context instanceof HttpServletRequest) {
			HttpServletRequest request = (HttpServletRequest) context;
			String lang = request.getParameter(I18NConstants.LANG);
			if(lang == null) {
				lang = (String) request.getAttribute(I18NConstants.LANG);
			}
			if("zh_TW".equals(lang)) {
				locale = new Locale("zh", "TW");
			} else if("zh_CN".equals(lang)) {
				locale = new Locale("zh", "CN");
			} else if("en_US".equals(lang)) {
				locale = new Locale("en", "US");
			}
		}
		return locale;
	}

}
