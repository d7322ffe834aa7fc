/*
 * Checked failure for internationalization work, such as setLocale failing to load its bundles;
 * each constructor delegates to TFAppException.
 */
package com.belnenia.framework.application.i18n;

import com.belnenia.framework.foundation.exception.TFAppException;

public class I18NException extends TFAppException {
    public I18NException() {}
    public I18NException(String msg) { super(msg); }
    public I18NException(Exception exception) { super(exception); }

    public I18NException(String msg, Exception exception) {
        super(msg, exception);
    }
}
