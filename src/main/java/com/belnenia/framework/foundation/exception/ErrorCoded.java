/*
 * Exposes a string error code, which both coded exception classes return.
 */
package com.belnenia.framework.foundation.exception;

public interface ErrorCoded {
	public String getErrorCode();
	
}
