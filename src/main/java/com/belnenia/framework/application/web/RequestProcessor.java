package com.belnenia.framework.application.web;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * The root interface of RequestProcessor.
 * Customized RequestProcessors implement the following methods.
 * 
 */
public interface RequestProcessor extends Serializable
{

    /**
     * Initialize the instance.
     */
    void init() throws RequestProcessorInitException;

    /**
     * Whether the current instance is initialized
     * @return
     */
    boolean isInit();
    
    /**
     * Process all the transactions.
     * @param req
     * @param res
     * @param actionName
     * @throws ServletException
     * @throws IOException
     */
    void doProcess (HttpServletRequest req, HttpServletResponse res, String actionName) throws ServletException, IOException;

    /**
     * Release all the resoucres.
     */
    void destroy();

}
