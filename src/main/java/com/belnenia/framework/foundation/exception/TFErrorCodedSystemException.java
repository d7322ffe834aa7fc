package com.belnenia.framework.foundation.exception;

/**
 * Unchecked counterpart of the coded application exception, with the same constructor set and the
 * same error-code rules.
 */
public class TFErrorCodedSystemException extends TFSystemException implements ErrorCoded {
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Constructs an instance of <code>NestableException</code> with the specified detail message.
	 * @param message the detail message.
	 * @param errorCodeValue The error code.
	 */
	public TFErrorCodedSystemException(
		String message,
		String errorCodeValue) {
		super(message);
		this.errorCode = errorCodeValue;
	}

	/**
	 * Constructs an instance of <code>NestableException</code> with the specified detail message and nested Throwable.
	 * @param message the detail message.
	 * @param errorCodeValue The error code.
	 * @param enclosedException the enclosed Exception.
	 */
	public TFErrorCodedSystemException(
		String message,
		String errorCodeValue,
		Throwable enclosedException) {
		super(message, enclosedException);
		errorCode = errorCodeValue;
	}

	/**
	 * To support creating new an exception with an error code due to occurrence of
	 * an former exception with message and error code.
	 * 
	 * @param message the detail message.
	 * @param enclosedException Should be another TFErrorCodedException
	 */
	public TFErrorCodedSystemException(String message, TFErrorCodedSystemException enclosedException) {
		super(message, enclosedException);
		errorCode = enclosedException.getErrorCode();
	}

	/**
	 * Constructs an instance of <code>NestableException</code> with the specified nested Throwable.
	 * This will be one of the most used constructor in this exception framework. When we encounter an
	 * exception, we just record its error code and throw a new exception.
	 * 
	 * @param errorCodeValue The error code.
	 * @param enclosedException the enclosed Exception.
	 */
	public TFErrorCodedSystemException(String errorCodeValue, Throwable enclosedException) {
		super(enclosedException);
		errorCode = errorCodeValue;
	}

	/**
	 * To support rethrowing by wrapping an exception with the error code of the former one.
	 * @param enclosedException Should be another TFErrorCodedException
	 */
	public TFErrorCodedSystemException(TFErrorCodedSystemException enclosedException) {
		super(enclosedException);
		errorCode = enclosedException.getErrorCode();
	}
}
