/*
 * Checks the bundle lookup utility and the web i18n handler against the message bundles. It covers
 * keys resolved per locale, the empty or fallback answers for unknown keys and bundle names,
 * arguments substituted into messages and errors, and number formatting and parsing. The handler
 * keeps its locale between calls, so the second test switches it midway and later lookups use the
 * new one.
 */
package com.belnenia.framework;

import static org.junit.Assert.*;

import com.belnenia.framework.application.i18n.ConfigLocaleLookup;
import com.belnenia.framework.application.i18n.I18NWebHandler;
import com.belnenia.framework.application.i18n.LocaleLookup;
import com.solrevik.util.i18n.I18NUltilizer;

import java.util.Locale;

import org.junit.Test;

/**
 * The resource bundles named in framework.conf, looked up and formatted per locale.
 */
public class I18NTest {

    @Test
    public void ultilizerReturnsTheBundleText() {
        assertEquals("欢迎", I18NUltilizer.getValue("messages", new Locale("zh", "CN"), "index.title"));
        assertEquals("", I18NUltilizer.getValue("messages", Locale.US, "no.such.key"));
        // A null bundle name and an unknown key both give the empty string, so callers cannot tell
        // a missing entry from an empty one.
        assertEquals("", I18NUltilizer.getValue(null, Locale.US, "index.title"));
    }

    @Test
    public void handlerFormatsMessagesErrorsAndNumbers() throws Exception {
        I18NWebHandler handler = new I18NWebHandler();
        // The configured lookup resolves to US English here, and the number checks below depend on
        // it: 1234.5 formats as 1,234.5 with a comma grouping separator.
        handler.setLocale(LocaleLookup.lookup(new ConfigLocaleLookup()));
        assertEquals(Locale.US, handler.getLocale());
        assertEquals("Place an order for Ann", handler.getLocalizedString("order.title", new Object[] {"Ann"}, "x"));
        assertEquals("fallback", handler.getLocalizedString("no.such.key", "fallback"));
        assertEquals("Stock code is required (quantity 3).",
                     handler.getLocalizedError("error.stock.required", new Object[] {"3"}));
        // Unlike getLocalizedString, which hands back the given fallback, an unknown error key
        // yields null.
        assertNull(handler.getLocalizedError("no.such.key"));
        assertEquals("1,234.5", handler.formatNumber(1234.5));
        assertEquals("25%", handler.formatPercentage(0.25));
        // Parsing stops at the first character that can't belong to a number, so 1,234abc reads as
        // 1234 instead of failing.
        assertEquals(1234, handler.parseNumber("1,234abc").intValue());

        handler.setLocale(new Locale("zh", "TW"));
        assertEquals("歡迎", handler.getLocalizedString("index.title", "x"));
    }
}
