package com.belnenia.framework.application.web.html.config;

import com.belnenia.framework.application.web.html.action.HTMLForward;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* Config for action.
*/

public class TFActionConfig implements Serializable {


    /**
    * Request Path
    */
    private String requestPath = null;
    
    /**
    * formName
    */
    private String formName = null;
    
    /**
    * inputPage
    */
    private String inputPage = null;
    
    /**
    * validate
    */
    private boolean validate = false;
    
    /**
    * scope
    */
    private String scope = null;
    
    /**
    * className
    */
    private String className = null;
    
    /**
    * ActionForward Mapping
    */
    private Map forwardMappings = new HashMap();

    /**
    * Parent <code>HTMLConfig</code> 
    */
    private HTMLConfig parent = null;
    
    /**
    * Constructor
    */
    public TFActionConfig() {
        super();
    }

    /**
    * Constructor
    */
    public TFActionConfig(String requestPath, String formName, String inputPage,
			    boolean validate, String scope, String className) {
        super();
	setRequestPath(requestPath);
	setFormName(formName);
	setInputPage(inputPage);
	setValidate(validate);
	setScope(scope);
	setClassName(className);	
    }
    
    /**
    * Sets Parent <code>HTMLConfig</code> 
    * @param parent Parent <code>HTMLConfig</code> 
    */
    public void setParent(HTMLConfig parent) {
        this.parent = parent;
    }        
    
    /**
    * Sets RequestPath
    * @param requestPath RequestPath
    */
    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }    

    /**
    * Sets FormName
    * @param formName formName
    */
    public void setFormName(String formName) {
        this.formName = formName;
    }  

    /**
    * Sets InputPage
    * @param inputPage inputPage
    */
    public void setInputPage(String inputPage) {
        this.inputPage = inputPage;
    }    

    /**
    * Sets Validate
    * @param validate validate
    */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }
    
    /**
    * Sets Scope
    * @param scope scope
    */
    public void setScope(String scope) {
        this.scope = scope;
    }   

    /**
    * Adds ForwardMapping
    * @param actionForwardConfig actionForwardConfig
    */
    public void addForwardMapping(ActionForwardConfig actionForwardConfig) {
	// The map is keyed by forward name, so a repeated name overwrites the earlier mapping; a null
	// name is stored under the null key.
	this.forwardMappings.put(actionForwardConfig.getName(), actionForwardConfig);
    }       
    
    /**
    * sets Classname
    * @param className className
    */
    public void setClassName(String className) {
        this.className = className;
    }     

    /**
    * Gets Request Path
    * @returns String 
    */
    public String getRequestPath() {
        return requestPath;
    }

    /**
    * Gets FormName
    * @returns String 
    */
    public String getFormName() {
        return formName;
    }    

    /**
    * Gets InputPage
    * @returns String 
    */
    public String getInputPage() {
        return inputPage;
    }    
    
    /**
    * Check if action is associated with validate.
    * @returns boolean 
    */
    public boolean isValidate() {
        return validate;
    }    
    
    /**
    * Gets scope
    * @returns String 
    */
    public String getScope() {
        return scope;
    }        

    /**
    * Gets Classname
    * @returns String 
    */
    public String getClassName() {
        return className;
    }      
    
    /**
    * Gets ForwardMappings
    * @returns Map forwardMapping
    */
    public Map getForwardMapping() {
	// Returns the live map, so callers that change it also change this action's forwards.
	return this.forwardMappings;
    }

   /**
    * Find HTMLForward 
    * @returns HTMLForward Return the HTMLForward if found, otherwise return null
    */
    public HTMLForward findHTMLForward(String forwardName) {
        HTMLForward forward = null;
	    
        // A local forward of the same name always wins over a global one.
        if (this.forwardMappings.containsKey(forwardName)) {
            // Check if Local Forwards Contain the keyName
            ActionForwardConfig fConfig = (ActionForwardConfig) this.forwardMappings.get(forwardName);
            // A new HTMLForward is built on every lookup from the stored view and redirect flag.
            forward = new HTMLForward(fConfig.getForwardView(), fConfig.isRedirect());
        } else if (this.parent.getGlobalForwardConfigs().containsKey(forwardName)) {
            // Otherwise Check if Global Forwards Contain the keyName
            ActionForwardConfig fConfig = (ActionForwardConfig) this.parent.getGlobalForwardConfigs().get(forwardName);
            // Reached only when there is no local match; this needs setParent to have been called,
            // or the lookup throws NullPointerException.
            forward = new HTMLForward(fConfig.getForwardView(), fConfig.isRedirect());
        }
        // Null means the name was found neither among the local forwards nor among the globals.
        return forward;
    }
    
    /**
    * Dumps all the value
    * @returns String String representation of the object
    */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("ActionConfig#toString: \n");
        buf.append("requestPath: ").append(requestPath).append("\n");
        buf.append("formName: ").append(formName).append("\n");
        buf.append("inputPage: ").append(inputPage).append("\n");
        buf.append("validate: ").append(validate).append("\n");
        buf.append("scope: ").append(scope).append("\n");
        buf.append("className: ").append(className).append("\n");

        // The forward section is written only when at least one mapping exists; the order follows
        // the HashMap and is not fixed.
        if (forwardMappings.size() > 0) {

	    buf.append("--- ActionForward Mapping: \n");

            Set keySet = forwardMappings.keySet();

            if (keySet != null) {

                Iterator iter = keySet.iterator();

                String key = null;

                Object value = null;

                while (iter.hasNext()) {

                    key = (String) iter.next();

                    value = forwardMappings.get(key);

                    buf.append("--key: ").append(key)

                    .append(" , ").append("Value: ").append(value).append("\n");

                }

            }

	}
        return buf.toString();
    }
}
