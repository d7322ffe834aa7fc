/*
 * Sets the charset used to decode each request and remembers the response charset between requests
 * in the HTTP session. encodeRequest takes the charset parameter of the Content-Type header first,
 * then the charset stored by an earlier encodeResponse, then UTF-8. It must run before any request
 * parameter or body is read, because the servlet API ignores a charset set after that.
 * encodeResponse sets the response locale from currentLocale and stores the resulting charset, so
 * a later request with no Content-Type is decoded the same way.
 */
package com.belnenia.framework.application.i18n;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Web Side Handler
 */
public class I18NWebHandler extends I18NHandlerSupport implements I18NWebSupport {

    /**
     * Session attribute key written by encodeResponse and read by encodeRequest.
     */
    private static final String ENCODING_ATTRIBUTE = "com.belnenia.onlinefutures.common.application.i18n.request.charset";

    /**
     * Constructor
     *
     */
    public I18NWebHandler() {
        super();
    }

    /**
     * @see I18NWebSupport#encodeRequest(javax.servlet.http.HttpServletRequest)
     */
    public void encodeRequest(HttpServletRequest request) throws EncodeRequestException {
        String detectedEncoding = null;

        String defaultEncoding = "UTF-8";

        // encoding from the session or from the content type header
        String sessionEncoding = null;
        String headerEncoding = null;

        // The header charset is the value of the content type's charset parameter, for example
        // "text/html; charset=Big5" gives "Big5"; other parameters, such as a boundary, are not
        // charsets.
        String contentTypeString = request.getContentType();
        if (contentTypeString != null) {
            // The search ignores case, so "Charset=" matches too; "multipart/form-data;
            // charset=UTF-8; boundary=x" gives "UTF-8".
            int i = contentTypeString.toLowerCase().indexOf("charset=");
            if (i != -1) {
                headerEncoding = contentTypeString.substring(i + 8).split(";")[0].trim();
            }
        } else {
            // The session is used only when there is no Content-Type header at all; a header
            // without a charset gives UTF-8. getSession(false) reads an existing session without
            // creating one.
            HttpSession session = request.getSession(false);
            if (session != null) {
                String s = (String) session.getAttribute(ENCODING_ATTRIBUTE);
                if (s != null) {
                    sessionEncoding = s;
                }
            }
        }

        if (headerEncoding != null) {
            detectedEncoding = headerEncoding;
        } else if (sessionEncoding != null) {
            detectedEncoding = sessionEncoding;
        } else {
            detectedEncoding = defaultEncoding;
        }
        try {
            request.setCharacterEncoding(detectedEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new EncodeRequestException("Detected Encoding is not supported. Character Encoding: <" + detectedEncoding + ">", e);
        }
    }

    /**
     * @see I18NWebSupport#encodeResponse(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void encodeResponse(HttpServletRequest request, HttpServletResponse response) {
        // Setting the locale can change the response charset, so the charset is read afterwards
        // and the stored value matches what is sent.
        response.setLocale(currentLocale);
        String characterEncoding = response.getCharacterEncoding();
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.setAttribute(ENCODING_ATTRIBUTE, characterEncoding);
        }
    }
}
