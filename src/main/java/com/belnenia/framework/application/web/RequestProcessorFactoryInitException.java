/*
 * An exception, extending TFAppException, that RequestProcessorFactory.init throws when a
 * context's mapping file cannot be loaded; Gateway catches it and sends a 500.
 */
package com.belnenia.framework.application.web;

import com.belnenia.framework.foundation.exception.TFAppException;

public class RequestProcessorFactoryInitException extends TFAppException {

  public RequestProcessorFactoryInitException(String msg) {
    super(msg);
  }
  
  public RequestProcessorFactoryInitException() {
    super();
  }
  
  public RequestProcessorFactoryInitException(Exception e) {
    super(e);
  }
  
  public RequestProcessorFactoryInitException(String msg, Exception e) {
    super(msg, e);
  }

}
