/*
 * Base for MIDP actions that gives the doStart and doEnd hooks a default that only writes a debug
 * log; the request processor calls these hooks around execute.
 */
package com.belnenia.framework.application.web.midp.action;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class MIDPTFActionSupport implements MIDPTFAction{

	protected Logger logger = LoggerFactory.instance().getLogger(this);
	
	public static final String delimiter = new String(new char[]{(char)30, (char)31});
	
	public MIDPTFActionSupport(){}
	
	/**
	 * Runs before execute; doEnd runs after it only if execute returns normally.
	 */
	public void doStart(HttpServletRequest request, HttpServletResponse response){
		if(logger.isDebugEnabled()){
			logger.debug("doStart");				
		}
	}
	
	public void doEnd(HttpServletRequest request, HttpServletResponse response){
		if(logger.isDebugEnabled()){
			logger.debug("doEnd");				
		}
	}	
	
}
