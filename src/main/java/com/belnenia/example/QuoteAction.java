/*
 * Answers a MIDP quote request. execute reads the "code" parameter and returns either an error
 * forward or a reply joined by the inherited delimiter.
 */
package com.belnenia.example;

import com.belnenia.framework.application.web.midp.action.MIDPError;
import com.belnenia.framework.application.web.midp.action.MIDPForward;
import com.belnenia.framework.application.web.midp.action.MIDPTFActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Example MIDP action: answers the stock code asked for, or an error when none is given.
 */
public class QuoteAction extends MIDPTFActionSupport {

    public void init() {
    }

    public MIDPForward execute(HttpServletRequest request, HttpServletResponse response) {
        String code = request.getParameter("code");
        // A missing code and an empty code both give the error keyed error.code.required.
        if (code == null || code.length() == 0) {
            return new MIDPForward(new MIDPError("error.code.required", "Stock code is required."));
        }
        // For code ABC the reply is "QUOTE", then the delimiter from MIDPTFActionSupport, then
        // "ABC".
        return new MIDPForward(new StringBuffer("QUOTE").append(delimiter).append(code));
    }
}
