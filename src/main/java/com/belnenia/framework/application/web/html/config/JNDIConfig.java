package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;

/**
* Configuration for Remote Gateway.
*/
public class JNDIConfig implements Serializable {

    /**
    *  Configuration Elements
    */
    private String initialContextFactory = null;
    
    /**
    *  Configuration Elements
    */
    private String providerURL = null;
    
    /**
    *  Constructor
    */
    public JNDIConfig() {
        super();
    }

    /**
    *  Constructor 
    */
    public JNDIConfig(String initialContextFactory, String providerURL) {
        // Both values go through the setters, so the two constructors fill the fields the same
        // way; either may be null.
        super();
        setInitialContextFactory(initialContextFactory);
        setProviderURL(providerURL);       
    }
    
    /**
    * Sets the initialContextFactory
    */    
    public void setInitialContextFactory(String initialContextFactory) {
        this.initialContextFactory = initialContextFactory;
    }

    /**
    * Sets the providerURL
    */    
    public void setProviderURL(String providerURL) {
        this.providerURL = providerURL;
    }

    /**
    * Gets InitialContextFactory
    * @returns String 
    */
    public String getInitialContextFactory() {
        return initialContextFactory;
    }

    /**
    * Gets ProviderURL
    * @returns String 
    */
    public String getProviderURL() {
        return providerURL;
    }    

    /**
    * Dumps all the value
    * @returns String String representation of the object
    */
    public String toString() {
        // The output is for logging only: one labelled line per field, printing "null" for unset
        // values.
        StringBuffer buf = new StringBuffer();
        buf.append("JNDIConfig#toString: \n");
        buf.append("initialContextFactory: ").append(initialContextFactory).append("\n");
        buf.append("providerURL: ").append(providerURL).append("\n");
    
        return buf.toString();
    }
}
