/*
 * Application exception built from a message, a cause, both or neither; unlike BaseAppException
 * its cause constructors accept only Exception, not any Throwable, and all forward to
 * TFAppException.
 */
package com.solrevik.base.common.exception;

import com.belnenia.framework.foundation.exception.TFAppException;

public class CreateLogException extends TFAppException {

	public CreateLogException(String str) {
		super(str);
	}

	public CreateLogException() {
		super();
	}
	/**
	 * @param exception
	 */
	public CreateLogException(Exception exception) {
		super(exception);
	}
	
	/**
	 * @param str
	 * @param exception
	 */
	public CreateLogException(String str, Exception exception) {
		super(str, exception);
	}
}
