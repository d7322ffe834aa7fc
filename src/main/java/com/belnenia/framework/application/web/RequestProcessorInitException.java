/*
 * Signals that a RequestProcessor failed to initialise; Gateway catches it from init and answers
 * with HTTP 500 instead of processing the request.
 */
package com.belnenia.framework.application.web;

import com.belnenia.framework.foundation.exception.TFAppException;

public class RequestProcessorInitException extends TFAppException {

  public RequestProcessorInitException (String msg) {
    super(msg);
  }
  
  public RequestProcessorInitException() {
    super();
  }
  
  public RequestProcessorInitException(Exception e) {
    super(e);
  }
  
  public RequestProcessorInitException(String msg, Exception e) {
    super(msg, e);
  }

}
