package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.exception.TFSystemException;

/**
 * Exception raised by datasource operations.
 * 
 */
public class DataSourceException extends TFSystemException {

	/**
	 * Constructor for DataSourceException.
	 */
	public DataSourceException(String errorMessage) {
		// Carries only a message, with no underlying cause.
		super(errorMessage);
	}

	/**
	 * Constructor for DataSourceException.
	 */
	public DataSourceException() {
		super();
	}

	/**
	 * Constructor for DataSourceException.
	 * @param e
	 */
	public DataSourceException(Exception e) {
		// Wraps a cause when there is no extra message to add.
		super(e);
	}

	/**
	 * Constructor for DataSourceException.
	 * @param errorMessage
	 * @param e
	 */
	public DataSourceException(String errorMessage, Exception e) {
		// Keeps both the context text and the underlying cause.
		super(errorMessage, e);
	}

}
