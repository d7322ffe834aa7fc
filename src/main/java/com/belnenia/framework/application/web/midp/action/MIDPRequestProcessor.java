/*
 * Maps a request's servlet path to a MIDPTFAction, runs it, and sends the result to a MIDP client
 * as a sequence of writeUTF strings. doProcess strips the path, calls initMapping and processI18N,
 * then runs doStart, execute and doEnd on the action. The returned MIDPForward either triggers a
 * redirect or is encoded as marker, status and then content or a localized error. The output is
 * buffered in memory so Content-Length is known before writing.
 */
package com.belnenia.framework.application.web.midp.action;

import com.belnenia.framework.application.i18n.BrowserLocaleLookup;
import com.belnenia.framework.application.i18n.ConfigLocaleLookup;
import com.belnenia.framework.application.i18n.I18NException;
import com.belnenia.framework.application.i18n.I18NHandler;
import com.belnenia.framework.application.i18n.I18NWebHandler;
import com.belnenia.framework.application.i18n.LocaleLookup;
import com.belnenia.framework.application.i18n.RequestLocaleLookup;
import com.belnenia.framework.application.web.RequestProcessor;
import com.belnenia.framework.application.web.RequestProcessorInitException;
import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class MIDPRequestProcessor implements RequestProcessor{

	protected Logger logger = LoggerFactory.instance().getLogger(this);
	
	/**
	 * Servlet path to MIDPTFAction; a missing key gives 404, and any other value type fails the
	 * cast in doProcess.
	 */
	protected Map mappings = new HashMap();
	
	public void init() throws RequestProcessorInitException{}
	
	public boolean isInit(){ return false;}
	
	public abstract void initMapping();
	
	/**
	 * Retrieve the servlet path
	 * 
	 * @param request HttpServletRequest
	 */
    private String processPath(HttpServletRequest request) { 
    	// Cuts at '?' only past index 0: "/a?x=1" becomes "/a", but "?x" stays whole.
    	String servletPath = request.getServletPath();
    	//Strip off any query parameters    	
        if (servletPath != null) { 
            int question = servletPath.indexOf("?"); 
            if (question > 0) { 
            	servletPath = servletPath.substring(0, question); 
            } 
        }         
        return servletPath; 
    }       			
	
	public void doProcess(HttpServletRequest request, 
		HttpServletResponse response, String actionRetStr) 
	throws ServletException, IOException{					
				
		//Process path
		String path = this.processPath(request);
		
		if(logger.isDebugEnabled()){
			logger.debug("Request Path: " + path);			
		}		
		
		if(path == null){			
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;				
		}		

		//Need to init action mapping before action operation
		this.initMapping();
		
		//Process internationalization based on client's locale setting
		this.processI18N(request, response);	
		
	   	// processI18N above must run before the error branch, which reads the I18NHandler that
	   	// processI18N stores in the session.
	   	DataOutputStream out = null;
	   	ByteArrayOutputStream byteOut = null;
	   	ByteArrayOutputStream bufferOut = null;
	   	DataOutputStream bufferDataOut = null;		   		   	
		try{
			bufferOut = new ByteArrayOutputStream();
			bufferDataOut = new DataOutputStream(bufferOut);	
			byteOut = new ByteArrayOutputStream();
	   		out = new DataOutputStream(byteOut);

	   		// Each writeUTF writes a two-byte length plus modified UTF-8, so the client reads the
	   		// fields with readUTF in this order: marker, line break, STATUS=, status, line break,
	   		// body. A string over 65535 encoded bytes throws UTFDataFormatException, which is
	   		// logged below with no body sent.
	   		bufferDataOut.writeUTF("*** HEADER ***");
	   		bufferDataOut.writeUTF("\n");
			bufferDataOut.writeUTF("STATUS=");

			MIDPTFAction action = (MIDPTFAction)this.mappings.get(path);
			if(action == null){
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			action.doStart(request, response);
			MIDPForward forward = action.execute(request, response);
			action.doEnd(request, response);

			// Redirect is checked before the error flag, so it wins when both are set, and the
			// buffered header is dropped.
			if(forward.isRedirect()){
				response.sendRedirect(forward.getRedirectLocation());
				return;
			}
			if(forward.isErrorEncountered()){
				MIDPError error = forward.getMIDPError();
				// If the localized lookup returns null, the default text is sent; String.valueOf
				// turns a null default into "null", as it does for null content below.
				I18NHandler handler = (I18NHandler)request.getSession().getAttribute(WebConstant.I18N_HANDLER);
				String message = handler.getLocalizedError(error.getI18NKey(), error.getArguments());
				bufferDataOut.writeUTF("ERROR");
				bufferDataOut.writeUTF("\n");
				bufferDataOut.writeUTF(message != null ? message : String.valueOf(error.getDefError()));
			}else{
				bufferDataOut.writeUTF("OK");
				bufferDataOut.writeUTF("\n");
				bufferDataOut.writeUTF(String.valueOf(forward.getContent()));
			}
			bufferDataOut.flush();
			out.write(bufferOut.toByteArray());
			out.flush();

			// Content type and length must be set before the first write, since the response may
			// commit then.
			this.processContentHeader(request, response);
			response.setContentLength(byteOut.size());
			response.getOutputStream().write(byteOut.toByteArray());
		}catch(IOException ie){
			if(this.logger.isErrorEnabled()){
				this.logger.error("error.", ie);				
			}
			return;				
		}finally{
			// Each close is guarded on its own so that one failure does not skip the rest.
			try{if(bufferOut != null){ bufferOut.close();}}catch(IOException oe){}
			try{if(bufferDataOut != null){ bufferDataOut.close();}}catch(IOException oe){}
			try{if(byteOut != null){ byteOut.close();}}catch(IOException oe){}
			try{if(out != null){ out.close();}}catch(IOException oe){}
		}									
	}	
	
	public void destroy(){}
	
	protected boolean preprocess(HttpServletRequest request, 
		HttpServletResponse response){
		return false;	
	}	
	
	protected void processContentHeader(HttpServletRequest request, 
		HttpServletResponse response){
		if(logger.isDebugEnabled()){
			logger.debug("processContentHeader");			
		}		
		//Set the default content type to text/html	
        response.setContentType("text/html"); 				
	}
	
    /**
     * Process internationalization issues 
     * 
     * @param aRequest HttpServletRequest
     * @param aResponse HttpServletResponse
     */
    protected void processI18N(HttpServletRequest aRequest, HttpServletResponse aResponse){    	    	    	
    	HttpSession session = aRequest.getSession();

    	//Figure out Locale
    	Locale locale = LocaleLookup.lookup(new RequestLocaleLookup(), aRequest);
    	
    	// Lookups are tried in order request, browser, configuration, each only while the locale
    	// is still null; it may stay null after all three.
    	if(locale == null){    	
    		locale = LocaleLookup.lookup(new BrowserLocaleLookup(), aRequest);		    		
    	}
    	if(locale == null){
    		locale = LocaleLookup.lookup(new ConfigLocaleLookup(), aRequest);		    		
    	}
    	    	
    	I18NHandler handler = (I18NHandler)session.getAttribute(WebConstant.I18N_HANDLER);
    	
    	// One handler per session, created on first use and re-localized on each request.
    	if(handler == null){
    		handler = new I18NWebHandler();        	    		
    		session.setAttribute(WebConstant.I18N_HANDLER, handler);	
    	}
    	
    	// A failed setLocale is logged, not rethrown, so the request still proceeds.
    	try{
    		handler.setLocale(locale);        		    			    					    		
    	}catch(I18NException iae){
    		if(logger.isErrorEnabled()){
    			logger.error("Unable to load appropriate resource bundle. Locale: <"+ locale + ">.", iae);    				
    		}
    	}    	    	    	    	    	
    }         			
	
}
