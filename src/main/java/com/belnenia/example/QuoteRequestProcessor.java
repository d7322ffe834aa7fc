package com.belnenia.example;

import com.belnenia.framework.application.web.midp.action.MIDPRequestProcessor;

/**
 * Example MIDP request processor: maps the request paths of MIDP clients to their actions.
 */
public class QuoteRequestProcessor extends MIDPRequestProcessor {

    public void initMapping() {
        // Fills the table only while it is empty, so a second call changes nothing.
        if (mappings.isEmpty()) {
            mappings.put("/quote.midp", new QuoteAction());
        }
    }
}
