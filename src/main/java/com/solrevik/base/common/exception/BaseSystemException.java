/*
 * Unchecked system exception that the position DAOs throw around a caught SQLException, passing it
 * as the cause argument; each constructor only forwards its arguments to TFSystemException.
 */
package com.solrevik.base.common.exception;

import com.belnenia.framework.foundation.exception.TFSystemException;

public class BaseSystemException extends TFSystemException {

	public BaseSystemException() {
		super();
	}

	/**
	 * @param message
	 */
	public BaseSystemException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BaseSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public BaseSystemException(Throwable cause) {
		super(cause);
	}

}
