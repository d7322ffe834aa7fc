package com.belnenia.framework.application.i18n;

/**
 * <code>I18NConstants</code> contains constants/keys related to i18n operations.
 * 
 */
public class I18NConstants {

    /**
     * Request parameter/attribute used to request a specific locale
     * 
     * <p>Example usage:
     * <pre>
     *   http://server.example/app/acctdata/findacct.do?LANG=zh_TW
     * </pre>
     */
 	public static final String LANG = "LANG";

    /**
     * Constructor declared to prevent instantiation.
     */
	private I18NConstants() {
	}
}
