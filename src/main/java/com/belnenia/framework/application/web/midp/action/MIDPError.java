/*
 * Holds an error to report to a MIDP client: a lookup key for a localized message, the arguments
 * for that message, and fallback text that is used when the lookup yields null. Values are stored
 * as passed, and the args array is kept by reference.
 */
package com.belnenia.framework.application.web.midp.action;

public class MIDPError{
	
	protected String i18nKey = null;
	protected String defError = null;	
	protected Object[] args = null;
	
	public MIDPError(){}
	
	public MIDPError(String key){
		this(key, null, null);			
	}
	
	public MIDPError(String key, Object[] args){
		this(key, null, args);			
	}
	
	public MIDPError(String key, String defError){
		this(key, defError, null);				
	}
	
	public MIDPError(String key, String defError, Object[] args){
		this.setI18NKey(key);
		this.setDefError(defError);
		this.setArguments(args);
	}
	
	public void setI18NKey(String key){
		this.i18nKey = key;	
	}
	
	public void setDefError(String error){
		this.defError = error;	
	}	
	
	public void setArguments(Object[] args){
		this.args = args;	
	}
	
	public String getI18NKey(){
		return this.i18nKey;		
	}	
	
	public String getDefError(){
		return this.defError;		
	}	
	
	public Object[] getArguments(){
		return this.args;		
	}
	
}
