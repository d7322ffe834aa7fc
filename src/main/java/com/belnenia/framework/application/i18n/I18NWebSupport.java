package com.belnenia.framework.application.i18n;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface allows access to the I18N repository.
 * 
 */
public interface I18NWebSupport {

	/**
	 * Sets the character encoding of the request
	 */
	public void encodeRequest(HttpServletRequest req)
		throws EncodeRequestException;

	/**
	 * Applies the locale to the response and remembers its encoding
	 */
	public void encodeResponse(HttpServletRequest req, HttpServletResponse res);
}
