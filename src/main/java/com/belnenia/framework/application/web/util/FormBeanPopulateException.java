/*
 * Raised by RequestUtil.populate to wrap any failure from BeanUtils.populate; each constructor
 * passes its message and/or cause unchanged to TFAppException.
 */
package com.belnenia.framework.application.web.util;

import com.belnenia.framework.foundation.exception.TFAppException;

public class FormBeanPopulateException extends TFAppException{

	public FormBeanPopulateException(String description){	
		super(description);				
	}
	
	public FormBeanPopulateException(){
		super();		
	}
	
	public FormBeanPopulateException(Exception innerException){
		super(innerException);		
	}
	
	public FormBeanPopulateException(String description, Exception innerException){
		super(description, innerException);		
	}
	
}
