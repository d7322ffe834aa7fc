/*
 * A lazily created singleton that chooses a RequestProcessor for each web application context.
 * init reads the context's mapping properties into a cached Configurable and gives the context an
 * empty processor cache. isInit reports whether init has run, and init must come before
 * getRequestProcessor. getRequestProcessor tries the first User-Agent token, then each Accept
 * media type in order. It resolves each key first from the cache and then through loadClass, which
 * reflectively instantiates the class named for that key and caches it. The public instance
 * methods synchronize on the factory.
 */
package com.belnenia.framework.application.web;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class RequestProcessorFactory implements Serializable {

  protected static transient Logger logger =
    LoggerFactory.instance().getLogger(RequestProcessorFactory.class.getName());

  /**
   * Appended to the context name to form the file name, for example context "trade" reads
   * "trade_client_mapping.properties" and the root context "" reads "_client_mapping.properties".
   */
  public static final String MAPPING_FILE = "_client_mapping.properties";
  
  protected static volatile RequestProcessorFactory instance = null;
  
  //Caching mapping infos. by application context
  protected Map context2mapping = null;
  
  //Caching RequestProcessor instance by application context
  protected Map context2rpMapping = null; 
  
  protected RequestProcessorFactory() {
    context2mapping = new HashMap();
    context2rpMapping = new HashMap();
  }
  
  public static RequestProcessorFactory instance() {
    if (instance == null)
      createInstance();
    return instance;
  }
  
  /**
   * The second null check inside this synchronized method, together with the volatile field, lets
   * concurrent first calls create only one factory while later calls skip the lock.
   */
  private synchronized static void createInstance() {
    if (instance == null)
      instance = new RequestProcessorFactory();
  }
  
  public synchronized void init(String context) 
      throws RequestProcessorFactoryInitException {
        
    if (logger.isDebugEnabled())
      logger.debug("init");
    
    try {
      String fileName = context + MAPPING_FILE;
      ConfRepository rep = new ConfRepository(fileName);
      // Calling init again replaces the context's configuration but keeps its existing processor
      // cache.
      this.context2mapping.put(context,rep.getConfiguration());
      if (! this.context2rpMapping.containsKey(context))
        this.context2rpMapping.put(context,new HashMap());
    }
    catch (Exception e) {
      throw new RequestProcessorFactoryInitException("Unable to load client mapping properties file.", 
                                                      e);
    }    
  }
      
  public synchronized boolean isInit(String context) {
    return this.context2mapping.containsKey(context);
  }
   
  public synchronized RequestProcessor getRequestProcessor(String context, 
                                              HttpServletRequest req) {
    if (logger.isDebugEnabled())                                                  
      logger.debug("getRequestProcessor");
    
    String mimeType = null;
    RequestProcessor rp = null;
    Configurable conf = (Configurable)this.context2mapping.get(context);
    Map rpmap = (Map)this.context2rpMapping.get(context);
    String browser = req.getHeader(WebConstant.HTTP_HEADER.HTTP_USER_AGENT_FIELD);
    
    if (browser != null) {
      //determine the browser name
      StringTokenizer st = new StringTokenizer(browser, " ");
      // A User-Agent made only of spaces has no token, and the Accept header is tried instead.
      String client = st.hasMoreTokens() ? st.nextToken() : null;
      if (logger.isDebugEnabled())
        logger.debug("Browser: " + client);
          
      // Only the first space-separated token is the key, for example "Mozilla/5.0 (X11)" gives
      // "Mozilla/5.0".
      if (client != null) {
        //find the corresponding mimetype
        rp = (RequestProcessor)rpmap.get(client);
        
        if (rp == null) {
          //load RequestProcessor implementation class
          rp = loadClass(conf, rpmap, client);
        }
      }
    } 
              
    if (rp == null) {
      //Try to get MIME type from the Http accept header
      browser = req.getHeader(WebConstant.HTTP_HEADER.HTTP_ACCEPT_FIELD);
      if (logger.isDebugEnabled())
        logger.debug("HTTP Accept Header: " + browser);
      if (browser != null) {
        StringTokenizer st = new StringTokenizer(browser,",");
        //stop at the first MIME type that has a request processor
        while(rp == null && st.hasMoreTokens()) {
          mimeType = st.nextToken().trim();
          // Parameters after ';' are dropped, for example " text/html;q=0.9" is trimmed and cut to
          // "text/html", which is the key looked up.
          int idx = mimeType.indexOf(';');
          if (idx >= 0) //the acceptance value shall be striped off
            mimeType = mimeType.substring(0,idx);
          if (mimeType != null) {
            //find the corresponding request processor
            rp = (RequestProcessor)rpmap.get(mimeType);
            if (rp == null)
                rp = loadClass(conf, rpmap, mimeType);
          }
        } 
      }
    }
    
    return rp;
  }
  
  private RequestProcessor loadClass(Configurable conf, Map rpmap, String mimeType) {
    if (logger.isDebugEnabled())
      logger.debug("loadClass");
    
    // When the key has no entry, null is returned and nothing is cached, so a later request with
    // the same key reads the configuration again.
    String className = conf.getValue(mimeType);
    RequestProcessor rp = null;
    if (className != null) {
      if (logger.isDebugEnabled())
        logger.debug("Class Name: " + className);
      try {
        rp = 
          (RequestProcessor)Class.forName(className).newInstance();	
        // Only created processors are cached, while a failed load is logged and returns null, so
        // the caller moves on to the next Accept type.
        rpmap.put(mimeType,rp);
      } catch (Exception e) {
        if (logger.isErrorEnabled())
          logger.error("Unable to load a correct RequestProcessor implementation.",e);
      }
    }
    
    return rp;
  }
}
