/*
 * Static helpers that copy request parameters onto a bean through Commons BeanUtils, read a bean
 * property as a string, and trim the path info. BeanUtils failures are rethrown as this package's
 * own exceptions.
 */
package com.belnenia.framework.application.web.util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;

public class RequestUtil implements Serializable{

	public RequestUtil(){}
	
	public static void populate(Object bean, HttpServletRequest request) 
	throws FormBeanPopulateException{
    	Enumeration params = request.getParameterNames();    	
    	HashMap parameters = new HashMap();
    	
    	while(params.hasMoreElements()){
    		String paramName = (String)params.nextElement();
    		// Any name with a "class" segment is left out of the map, so BeanUtils never sees it.
    		if(isClassProperty(paramName)){
    			continue;
    		}
    		// All values are kept as a String[] so multi-valued parameters reach BeanUtils intact.
    		String values[] = request.getParameterValues(paramName);
    		parameters.put(paramName, values);    			
    	}    	
    	
		try{
			BeanUtils.populate(bean, parameters);			
		}catch(Exception e){				
			throw new FormBeanPopulateException(
				"Unable to populate values from request to bean: <" + bean + ">", e);	
		}		    	
	}
	
	private static boolean isClassProperty(String name){
		// Splits on . [ ] ( ) ' and " then trims each part and compares it ignoring case. Example:
		// "bean['Class']" gives bean, empty, Class and matches, while "classic.x" does not.
		String[] parts = name.split("[.\\[\\]()'\"]");
		for(int i = 0; i < parts.length; i++){
			if(parts[i].trim().equalsIgnoreCase("class")){
				return true;
			}
		}
		return false;
	}
	
	public static String getProperty(Object bean, String name)
	throws FormBeanPropertyAccessException{
		String value = null;
		try{
			value = BeanUtils.getProperty(bean, name);			
		}catch(Exception e){
			throw new FormBeanPropertyAccessException(
				"Unable to retrieve value from bean: <" + bean + ">, " +
				"Property name: <" + name + ">.", e);	
		}
		return value;			
	}
	
	/**
	 * Retrieve the path info
	 * 
	 * @param request HttpServletRequest
	 */
    public static String processPath(HttpServletRequest request) throws IOException { 
    	String path = request.getPathInfo();     	
        // Null or empty path info is returned as is; '?' is cut only past index 0.
        if ((path != null) && path.length() > 0){
            int question = path.indexOf("?"); 
            if (question > 0){ 
            	//Strip off any query parameters 
            	path = path.substring(0, question); 
            } 
        }                 
        return path; 
    }    	
}
