package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * Exception raised by database operations.
 * 
 */
public class DBException extends TFSystemException {

	/**
	 * Constructor for DBException.
	 */
	public DBException(String errorMessage) {
		// Carries only a message, with no underlying cause.
		super(errorMessage);
	}

	/**
	 * Constructor for DBException.
	 */
	public DBException() {
		super();
	}

	/**
	 * Constructor for DBException.
	 * @param e
	 */
	public DBException(Exception e) {
		// Wraps a cause when there is no extra message to add.
		super(e);
	}

	/**
	 * Constructor for DBException.
	 * @param errorMessage
	 * @param e
	 */
	public DBException(String errorMessage, Exception e) {
		// Preferred form in this package: it keeps the SQL context text along with the driver
		// cause.
		super(errorMessage, e);
	}

}
