package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.application.web.html.config.TFActionConfig;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The interface which all TFActions must implement.
 */
public interface HTMLTFAction {
	/**
	 * Initialises the action. doStart and doEnd declare no checked exceptions, so setup failures
	 * are reported here by throwing HTMLActionInitException.
	 */
	public void init() throws HTMLActionInitException;
	
	/**
	 * Do start up before execute.
	 */
	public void doStart(HttpServletRequest req, HttpServletResponse res);

	/**
	 * The entry into the specific business logic.
	 * @return the forward view.
	 */
	public HTMLForward execute(HttpServletRequest req, HttpServletResponse res, TFActionFormBean formBean, TFActionConfig actionConfig) throws IOException, ServletException;

	/**
	 * Called after execute.
	 */
	public void doEnd(HttpServletRequest req, HttpServletResponse res);
}
