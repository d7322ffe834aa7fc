/*
 * Opens an order: execute stores a fresh transaction token for the request through saveToken, then
 * forwards to the "input" view that shows the order form.
 */
package com.belnenia.example;

import com.belnenia.framework.application.web.html.action.HTMLActionInitException;
import com.belnenia.framework.application.web.html.action.HTMLForward;
import com.belnenia.framework.application.web.html.action.HTMLTFActionSupport;
import com.belnenia.framework.application.web.html.action.TFActionFormBean;
import com.belnenia.framework.application.web.html.config.TFActionConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Example action: issues a transaction token and shows the order form.
 */
public class OrderEntryAction extends HTMLTFActionSupport {

    public void init() throws HTMLActionInitException {
    }

    public HTMLForward execute(HttpServletRequest request, HttpServletResponse response,
                               TFActionFormBean formBean, TFActionConfig actionConfig) {
        // The token is saved before the forward, so the page rendered for "input" can already see
        // it.
        saveToken(request);
        return actionConfig.findHTMLForward("input");
    }
}
