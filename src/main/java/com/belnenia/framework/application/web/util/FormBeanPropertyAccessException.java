/*
 * Raised by RequestUtil.getProperty to wrap any failure from BeanUtils.getProperty, with a message
 * naming the bean and property; constructors pass message and cause to TFAppException.
 */
package com.belnenia.framework.application.web.util;

import com.belnenia.framework.foundation.exception.TFAppException;

public class FormBeanPropertyAccessException extends TFAppException{

	public FormBeanPropertyAccessException(String description){	
		super(description);				
	}
	
	public FormBeanPropertyAccessException(){
		super();		
	}
	
	public FormBeanPropertyAccessException(Exception innerException){
		super(innerException);		
	}
	
	public FormBeanPropertyAccessException(String description, Exception innerException){
		super(description, innerException);		
	}
	
}
