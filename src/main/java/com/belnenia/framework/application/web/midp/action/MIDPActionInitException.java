/*
 * Application exception whose constructors pass a description, a cause, both or neither straight
 * to TFAppException; the class adds no state or behavior of its own.
 */
package com.belnenia.framework.application.web.midp.action;

import com.belnenia.framework.foundation.exception.TFAppException;

public class MIDPActionInitException extends TFAppException{

	public MIDPActionInitException(String description){	
		super(description);				
	}
	
	public MIDPActionInitException(){
		super();		
	}
	
	public MIDPActionInitException(Exception innerException){
		super(innerException);		
	}
	
	public MIDPActionInitException(String description, Exception innerException){
		super(description, innerException);		
	}
	
}
