/*
 * Result of one action run, read by MIDPRequestProcessor: a redirect target, an error, or content
 * to send. The processor checks the redirect flag first, then the error flag, and otherwise sends
 * the content.
 */
package com.belnenia.framework.application.web.midp.action;

public class MIDPForward{
	
	protected StringBuffer content = null;
	protected MIDPError error = null;
	protected String redirectLocation = null;
	protected boolean isRedirect = false;
	protected boolean isErrorEncountered = false;
	
	public MIDPForward(){}
	
	public MIDPForward(StringBuffer content){
		this.setContent(content);		
	}
	
	/**
	 * Only this constructor sets the error flag; setMIDPError alone leaves it false, and the
	 * processor then sends the content instead.
	 */
	public MIDPForward(MIDPError error){
		this.setMIDPError(error);
		this.setIsErrorEncountered(true);			
	}
	
	public void setContent(StringBuffer content){
		this.content = content;		
	}
	
	public void setMIDPError(MIDPError error){
		this.error = error;		
	}
	
	public void setRedirectLocation(String location){
		this.redirectLocation = location;		
	}
	
	/**
	 * Setting a redirect location is not enough; this flag must also be true for the processor to
	 * redirect.
	 */
	public void setIsRedirect(boolean isRedirect){
		this.isRedirect = isRedirect;		
	}
	
	public void setIsErrorEncountered(boolean isErrorEncountered){
		this.isErrorEncountered = isErrorEncountered;		
	}
	
	public StringBuffer getContent(){
		return this.content;		
	}
		
	public MIDPError getMIDPError(){
		return this.error;	
	}
	
	public String getRedirectLocation(){
		return this.redirectLocation;		
	}
	
	public boolean isRedirect(){
		return this.isRedirect;		
	}	
	
	public boolean isErrorEncountered(){
		return this.isErrorEncountered;		
	}
}
