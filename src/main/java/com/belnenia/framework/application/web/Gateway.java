/*
 * A front servlet that sends every GET and POST to one service method, which picks a
 * RequestProcessor for the web application's context and hands it the request. service strips the
 * leading slash from the context path and the servlet path. It loads the context's mapping into
 * the shared RequestProcessorFactory singleton when that has not happened yet, asks the factory
 * for a processor based on the request headers, and initialises that processor once. It then calls
 * doProcess with the servlet path as the module name. Each failing stage answers with an HTTP
 * error and stops.
 */
package com.belnenia.framework.application.web;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Gateway extends HttpServlet {
  
  private Logger logger = LoggerFactory.instance().getLogger(this);
  private RequestProcessorFactory rpFactory = 
    RequestProcessorFactory.instance();

  public Gateway() {
    super();
  }
  
  public void init(ServletConfig config) throws ServletException {
  }
  
  public void doPost(HttpServletRequest request, HttpServletResponse response) 
      throws ServletException,IOException {
        
    service(request, response);   
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) 
      throws ServletException,IOException {
        
    service(request, response);   
  }
  
  public void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException,IOException {
    if (logger.isDebugEnabled())
      logger.debug("service()");
    
    // The leading slash is dropped, for example "/trade" becomes "trade", which is then used as
    // the mapping key; the root context "" stays "".
    String contextPath = request.getContextPath().replaceFirst("^/", "");
    // The servlet path, without its slash, is what the processor receives as the module, for
    // example "/order.do" becomes "order.do".
    String requestURI = request.getServletPath().replaceFirst("^/", "");

    if (logger.isDebugEnabled()) {
      logger.debug("Context: <" + contextPath + ">");
      logger.debug("Request module: <" + requestURI + ">");
    }

    //initialize the RequestProcessorFactory if necessary
    if (! rpFactory.isInit(contextPath)) {
      try {
        rpFactory.init(contextPath);
      } catch (RequestProcessorFactoryInitException e) {
        if (logger.isErrorEnabled())
          logger.error("Unable to initialize RequestProcessorFactory.", e);
        // A mapping file that cannot be loaded is a server fault, so 500 is sent and no processor
        // is looked up.
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return;
      }
    }
    
    //Determine the context and hence the appropriate RequestProcessor
    RequestProcessor requestProcessor = 
      rpFactory.getRequestProcessor(contextPath, request);
    
    if (requestProcessor == null) {
      if (logger.isErrorEnabled())
        logger.error("No correct RequestProcessor is found.");
      // Neither the User-Agent nor any Accept type matched a processor class, so this is reported
      // as 503.
      response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
      return;
    }
    
    //initialize the appropriate RequestProcessor if necessary
    if (! requestProcessor.isInit()) {
      try {
        requestProcessor.init();
      } catch (RequestProcessorInitException e) {
        if (logger.isErrorEnabled())
          logger.error("Failed to initialize RequestProcessor.", e);
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return;
      }
    }

    requestProcessor.doProcess(request, response, requestURI);   
    
  }

  public void destroy() {
  }
  
}
