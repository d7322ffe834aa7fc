/*
 * Application-level exception for the base modules with no state of its own; each of its four
 * constructors passes its arguments straight to the matching TFAppException constructor.
 */
package com.solrevik.base.common.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class BaseAppException extends TFAppException {

	public BaseAppException() {
		super();
	}

	/**
	 * @param message
	 */
	public BaseAppException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BaseAppException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public BaseAppException(Throwable cause) {
		super(cause);
	}

}
