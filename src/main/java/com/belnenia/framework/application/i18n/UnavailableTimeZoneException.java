/*
 * Raised by formatDate when the time-zone ID is not recognized.
 */
package com.belnenia.framework.application.i18n;

public class UnavailableTimeZoneException extends I18NException {
    public UnavailableTimeZoneException(String msg) { super(msg); }
}
