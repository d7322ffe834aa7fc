package com.belnenia.framework.application.web.html.config;

import com.belnenia.framework.application.web.html.action.HTMLActionInitException;
import com.belnenia.framework.application.web.html.action.HTMLTFActions;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationEvent;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * HTMLConfigBuilder is an EventHandler of ConfRepository, 
 * its main functionality is to create a HTMLConfig object from a
 * given XML document, while the HTML Config (html-webconfig.xml)
 * is reloaded and changed, it can also build up the HTMLConfig.
 * <b>
 * There are 5 configuration categories:
 * 1.TF Gateway Configuration
 * 2.TF Dummy ActionForward Configuration for Tiles Definition
 * 3.TF FormBean Configuration
 * 4.TF Global ActionForward Configuration
 * 5.TF Action Configuration
 * </b>
 *  In order to buildup the config object, the corresponding buildXXXConfig(...)
 *  method have to be called orderly like:
 *  <ol>
 * 	 <li> buildGatewayConfig
 * 	 <li> buildDummyForwardConfig
 * 	 <li> buildFormBeanConfig
 * 	 <li> buildGlobalConfig
 * 	 <li> buildTFActionConfig
 *  </ol>
 *  @see com.belnenia.framework.application.web.html.config.TFActionConfig
 *  @see com.belnenia.framework.application.web.html.config.HTMLConfig
 */
public class HTMLConfigBuilder implements ConfigurationListener {

    /**
     *  Logging
     */
    protected Logger logger = LoggerFactory.instance().getLogger(HTMLConfigBuilder.class.getName());
  
    /**
     *  HTMLConfig Repository
     */
    protected Hashtable htmlConfigs = new Hashtable();
    
    /**
     * Configuration Repositories of the loaded HTML Config files
     */
    protected Hashtable confRepositories = new Hashtable();
    
    /**
     * Singleton instance
     */
    protected static volatile HTMLConfigBuilder instance = null;
    
    /**
     * Default Constructor
     */
    protected HTMLConfigBuilder() {
    }
  
    /**
     * Returns the singleton instance of this class.
     *
     * @return The singleton instance of this class.
     */
    public static HTMLConfigBuilder instance() {
        // The unsynchronized null check keeps the common path lock-free; createInstance re-checks
        // under the class lock so only one instance is ever assigned.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Creates the singleton instance of this class.
     */
    private static synchronized void createInstance() {
        // Second check inside the lock: two threads can both see null in instance(), and only the
        // first to enter here may construct.
        if (instance == null) {
            instance = new HTMLConfigBuilder();
        }
    }

    /**
     * Build up the GatewayConfig from the given Configurable Object, which is parsed from the XML
     * document.
     *
     * @param config 	HTMLConfig Object
     * @param conf 		Configurable Object which is parsed from the XML document
     */
    public void buildGatewayConfig(HTMLConfig config, Configurable conf) throws Exception {

        if (logger.isDebugEnabled()) {
            logger.debug("buildGatewayConfig");
        }

        // parse the XML document
        GatewayConfig gConfig = new GatewayConfig();

        // The cache flag defaults to "false" when the element is missing, so caching is on only
        // for a case-insensitive "true".
        if ("true".equalsIgnoreCase(conf.getValue("//gateway/cache/text()", "false"))) {
            gConfig.setUseCache(true);
        }
      
        ExceptionsConfig eConfig = new ExceptionsConfig();
        // getValues only tells how many exception elements exist; each attribute is then read by a
        // 1-based XPath index, so the third element is exception[3].
        String[] exceptions = conf.getValues("//gateway/exceptions/exception");
    
        if (exceptions != null) {
            for (int i = 0; i < exceptions.length; i++) {
        
                // The index is i+1 because XPath positions start at 1; using i would read the
                // wrong element and return nothing for i = 0.
                eConfig.addException(conf.getValue("//gateway/exceptions/exception[" + (i+1) + "]/@name"),
                                     conf.getValue("//gateway/exceptions/exception[" + (i+1) + "]/@view"));
            }
        }
        // The exceptions config is always set, even when empty, so later lookups never see a null
        // ExceptionsConfig.
        gConfig.setExceptionsConfig(eConfig);

        // No default is given here, so a missing statistics element leaves statistics off.
        if ("true".equalsIgnoreCase(conf.getValue("//gateway/statistics/text()"))) {
            gConfig.setDoStatistics(true);
        }
        config.setGatewayConfig(gConfig);
    }

    /**
     * Build up the FormBeanConfig from the given Configurable Object, which is parsed from the XML
     * document.
     *
     * @param config 	HTMLConfig Object
     * @param conf 		Configurable Object which is parsed from the XML document
     */
    public void buildFormBeanConfig(HTMLConfig config, Configurable conf) throws Exception {
    
        if (logger.isDebugEnabled()) {
            logger.debug("buildFormBeanConfig");
        }

        // A null result means no form-bean elements, in which case nothing is added to the config.
        String[] formbeans = conf.getValues("//form-beans/form-bean");
        FormBeanConfig fConfig = null;
        if (formbeans != null) {
            for (int i = 0; i < formbeans.length; i++) {
        
                fConfig = new FormBeanConfig();
                fConfig.setFormName(conf.getValue("//form-beans/form-bean["+ (i+1) +"]/@formName"));
                fConfig.setClassName(conf.getValue("//form-beans/form-bean["+ (i+1) +"]/@className"));
		config.addFormBeanConfig(fConfig);      
	    }//endfor
	}//endif
    }

    
    /**
     * Build up the DummyForward for each View (JSP, HTML, etc.),
     * DummyForward is used for defining the mapping between '/index' and tiles url.
     * eg.
     * <xmp>
     * 	<dummy-forwards>
     * 		<forward path="/index" default="true" redirect="true" view="/jsp/index.jsp" />
     *    </dummy-forwards>
     * </xmp>
     *
     * @param config 	HTMLConfig Object
     * @param conf 		Configurable Object which is parsed from the XML document
     */
    public void buildDummyForwardConfig(HTMLConfig config, Configurable conf) throws Exception {
      
        if (logger.isDebugEnabled()) {
            logger.debug("buildDummyForwardConfig");
        }

        String[] dummyForwards = conf.getValues("//dummy-forwards/forward");
        DummyForwardConfig dConfig = null;
        if (dummyForwards != null) {

            for (int i = 0; i < dummyForwards.length; i++) {

                dConfig = new DummyForwardConfig();
                dConfig.setRequestPath(conf.getValue("//dummy-forwards/forward["+ (i+1) +"]/@path"));
                dConfig.setForwardView(conf.getValue("//dummy-forwards/forward["+ (i+1) +"]/@view"));
		String redirectValue = conf.getValue("//dummy-forwards/forward["+ (i+1) +"]/@redirect");
                // Redirect stays false unless the attribute is present and reads "true" in any
                // case.
                if (redirectValue != null && "true".equalsIgnoreCase(redirectValue)) {
                    dConfig.setIsRedirect(true);
                }
		String defaultValue = conf.getValue("//dummy-forwards/forward["+ (i+1) +"]/@default");
                // Only a case-insensitive "true" marks this forward as the default; any other
                // value, or none, leaves it unset.
                if (defaultValue != null && "true".equalsIgnoreCase(defaultValue)) {
                    dConfig.setIsDefaultForward(true);
                }		
		config.addDummyForwardConfig(dConfig);
            }//endfor
        }//endif
    }    

    /**
     * Put Global Forward Mappings into  <code>HTMLConfig</code>,Global Actions can 
     * use these Global Forwards to do redirection or forwarding.
     *
     * @param config Repository of <code>HTMLConfig</code> 
     * @param conf XML Document Object, where all the configuration elements are
     * hold.
     */
    public void buildGlobalConfig(HTMLConfig config, Configurable conf) throws Exception {
      
        if (logger.isDebugEnabled()) {
            logger.debug("buildGlobalConfig");
        }
      
        String[] globalForwards = conf.getValues("//global-forwards/forward");
        ActionForwardConfig aConfig = null;
        if (globalForwards != null) {
            for (int i = 0; i < globalForwards.length; i++) {

                // ActionForward is used while forwarding the request to the
                // the correct place.
                String aName = conf.getValue("//global-forwards/forward["+ (i+1) +"]/@name");
                // The forward name is passed to the constructor, and a missing name attribute is
                // passed on as whatever getValue returns.
                aConfig = new ActionForwardConfig(aName);
                aConfig.setForwardView(conf.getValue("//global-forwards/forward["+ (i+1) +"]/@view"));

                String redirectValue = conf.getValue("//global-forwards/forward["+ (i+1) +"]/@redirect");
                if (redirectValue != null && "true".equalsIgnoreCase(redirectValue)) {
                    aConfig.setIsRedirect(true);
                }
		config.addGlobalForwardConfig(aConfig);
            }//endfor
        }//endif
    }    


    /**
     * Build up the TFAction Config object.
     *
     * @param config 	HTMLConfig Object
     * @param conf 		Configurable Object which is parsed from the XML document
     */
    public void buildTFActionConfig(HTMLConfig config, Configurable conf) throws Exception {
      
        if (logger.isDebugEnabled()) {
            logger.debug("buildTFActionConfig");
        }

        // "//action" matches action elements anywhere in the document, so the i+1 index below
        // counts all of them in document order.
        String[] actions = conf.getValues("//action");
	TFActionConfig aConfig = null;

        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
	  
		aConfig = new TFActionConfig();
		aConfig.setRequestPath(conf.getValue("//action["+ (i+1) +"]/@path"));
		aConfig.setFormName(conf.getValue("//action["+ (i+1) +"]/@formName"));
                aConfig.setInputPage(conf.getValue("//action["+ (i+1) +"]/@input"));
		String validateValue = conf.getValue("//action["+ (i+1) +"]/@validate");

		if (validateValue != null && "true".equalsIgnoreCase(validateValue)) {
		    aConfig.setValidate(true);
		}
		aConfig.setScope(conf.getValue("//action["+ (i+1) +"]/@scope"));
		aConfig.setClassName(conf.getValue("//action["+ (i+1) +"]/@className"));      

		// Create the ActionForward for TFAction
		String[] forwards = conf.getValues("//action["+ (i+1) +"]/forward");
		ActionForwardConfig forwardConfig = null;
		if (forwards != null) {
		    for (int j = 0; j < forwards.length; j++) {
	
			// Dealing with forward
			String forwardName = conf.getValue("//action["+ (i+1) +"]/forward["+ (j+1) +"]/@name");
	    
			forwardConfig = new ActionForwardConfig(forwardName);		
			forwardConfig.setForwardView(conf.getValue("//action["+ (i+1) +"]/forward["+ (j+1) +"]/@view"));

			String forwardRedirectValue = conf.getValue("//action["+ (i+1) +"]/forward["+ (j+1) +"]/@redirect");
			if (forwardRedirectValue != null && "true".equalsIgnoreCase(forwardRedirectValue)) {
			    forwardConfig.setIsRedirect(true);
			}

			// Forwards are keyed by name, so a later forward with the same name under one action
			// replaces the earlier one.
			aConfig.addForwardMapping(forwardConfig);
		    }//endfor
		}//endif
		// The parent link lets findHTMLForward fall back to the global forwards, so it must be set
		// before the action is used.
		aConfig.setParent(config);
		config.addActionConfig(aConfig);
	    }//endfor	
	}
    }

    /**
     * Build up HTMLConfig from a valid XML Document which is specified by the moduleName.
     *
     * @param moduleName the name of the module holding the HTMLConfig XML Document.
     * @exception BuildHTMLConfigException
     */
    public void buildHTMLConfig(String moduleName) throws BuildHTMLConfigException {

        if (logger.isDebugEnabled()) {
            logger.debug("buildHTMLConfig");
        }

		// The new config is stored under the plain module name, and it replaces any earlier config
		// for that module.
		HTMLConfig config = build(moduleName);
		htmlConfigs.put(moduleName, config);
    }

    private HTMLConfig build(String moduleName) throws BuildHTMLConfigException {

        StringBuffer xmlBuf = new StringBuffer();
        // The file name is built as "<module>-html-webconfig.xml"; module "trade" gives
        // "trade-html-webconfig.xml".
        xmlBuf.append(moduleName).append("-").append("html").append("-").append("webconfig.xml");
        // One repository per file: a rebuild after a reload reuses it, so its listener, which
        // lets handleEvent rebuild this module when the file is reloaded, is registered once.
        ConfRepository r = (ConfRepository) confRepositories.get(xmlBuf.toString());
        if (r == null) {
            r = new ConfRepository(xmlBuf.toString(), true);
            r.addConfigurationListener(this);
            confRepositories.put(xmlBuf.toString(), r);
        }

        Configurable conf = r.getConfiguration();
	HTMLConfig config = new HTMLConfig();

	// Builders run in the order the class comment requires; any exception from one aborts the rest
	// and is wrapped with the file name.
	try {

	    // TF Gateway Configuration
	    buildGatewayConfig(config, conf);

	    // TF Dummy ActionForward Configuration
	    buildDummyForwardConfig(config, conf);

	    // TF FormBean Configuration
	    buildFormBeanConfig(config, conf);

	    // TF Global ActionForward Configuration
	    buildGlobalConfig(config, conf);

	    // TF Action Configuration
	    buildTFActionConfig(config, conf);

	} catch (Exception e) {
            throw new BuildHTMLConfigException("Failed to build HTML Config." + " File: <" +
                    xmlBuf + ">.", e);
	}
	return config;
    }

    /**
     * Gets HTMLConfig
     *
     * @param moduleName
     * @return HTMLConfig
     */
    public HTMLConfig getHTMLConfig(String moduleName) {
        return (HTMLConfig) htmlConfigs.get(moduleName);
    }

    /**
     * Check if the htmlConfigs contains a config with the given name.
     *
     * @param moduleName the name of the module
     */
    public boolean containsHTMLConfig(String moduleName) {
        return htmlConfigs.containsKey(moduleName);
    }

    /**
     * Handle the ConfigurationEvent, which will be sent from the ConfRepository
     * while the HTML Config (html-webconfig.xml) reloaded and changed.
     *
     * @param event the event is sent out by this EventHandler
     */
    public void handleEvent(EventObject event) {

        if (logger.isDebugEnabled()) {
            logger.debug("handleEvent");
        }

       	// The event source is taken to be the config file name, matching the name built in
       	// build().
       	String moduleName = (String)((ConfigurationEvent)event).getSource();

	if (moduleName.endsWith("html-webconfig.xml")) {

            // Cuts the name just before the last "html"; "trade-html-webconfig.xml" gives
            // "trade".
            moduleName = moduleName.substring(0, moduleName.lastIndexOf("html") - 1);

 	    if (logger.isDebugEnabled()) {
            	logger.debug("Module Changed: " + moduleName);
            }
   
            // Only deal with the HTML Module
            if (htmlConfigs.containsKey(moduleName)) {
 	
     	        try {

                    // Build HTML Config
                    HTMLConfig config = build(moduleName);
	    
	    	    // Update the HTMLTFAction with the new HTML Config, which includes GlobalForwardConfigMapping
	    	    HTMLTFActions.instance().initHTMLTFActions(moduleName, config);
	    
	    	    // The stored config is replaced only after the actions were initialised with it,
	    	    // so a failure in either step keeps the old config in use.
	    	    htmlConfigs.put(moduleName, config);
	
            	} catch (BuildHTMLConfigException bhce) {
                    // Failures are logged and swallowed, so a bad reload never throws out of the
                    // event handler.
                    if (logger.isErrorEnabled()) {
                        logger.error("Failed to build HTML Config.", bhce);
                    }
		} catch (HTMLActionInitException haie) {
		    if (logger.isErrorEnabled()) {
                        logger.error("Failed to init HTMLTFAction.", haie);
                    }
		}//endtry
    	    }//endif
	}//endif
    }
}
