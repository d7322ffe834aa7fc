package com.belnenia.framework.application.web.midp.action;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command design pattern: Command
 * 
 */
public interface MIDPTFAction {
	/**
	 * MIDP initialization
	 * 
	 * @throws MIDPActionInitException
	 */
	public void init() throws MIDPActionInitException;
	
	/**
	 * Invoked by servlet controller before execute().
	 */
	public void doStart(HttpServletRequest req, HttpServletResponse res);
	
	/**
	 * Called between doStart and doEnd for each request.
	 */
	public MIDPForward execute(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException;
	
	/**
	 * Invoked by servlet controller after execute().
	 */
	public void doEnd(HttpServletRequest req, HttpServletResponse res);
}
