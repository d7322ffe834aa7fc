package com.belnenia.framework.application.service;

import com.belnenia.framework.foundation.configuration.ConfException;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.collections.ReferenceMap;

/**
 * Provides access to the locally defined service and home services through JNDI lookups.
 * Currently can only connect to one context at a time.
 *
 */

public final class ServiceLocator {
    /**
     * Cache of references to services and home services
     */
    private static Map homeCache = Collections.synchronizedMap(new ReferenceMap());

  private  Logger  logger = LoggerFactory.instance().getLogger(this);

    /**
     * Properties for connecting to the default context
     */
    private Hashtable jndiSettings;
    /**
     * Reference to Singleton instance of ServiceLocator
     */
    private static volatile ServiceLocator serviceLocator = null;
    /**
     * Constructs and returns a ServiceLocator object
     * @throws ServiceLocatorException  Unable to create ServiceLocator
     */
     private ServiceLocator() throws ServiceLocatorException{
      // Settings come from the file named by the framework.conf system property. They are stored
      // only when both values are present. Otherwise jndiSettings stays null and the default
      // InitialContext environment is used.
      Configurable config=null;
      String contextFactory=null;
      String url=null;
      try{
        ConfRepository confrp=new ConfRepository(System.getProperty("framework.conf"));
        config=confrp.getConfiguration();
        contextFactory=config.getValue("//jndi-setting/initial-context-factory/text()");
        url=config.getValue("//jndi-setting/provider-url/text()");
        if (logger.isDebugEnabled()){
          logger.debug("Context factory: <" + contextFactory + ">");
          logger.debug("Provider URL: <" + url + ">");
        }
        if (url != null && contextFactory != null) {
          jndiSettings = new Hashtable();
          this.jndiSettings.put(
            Context.INITIAL_CONTEXT_FACTORY,
                  contextFactory);
          this.jndiSettings.put(Context.PROVIDER_URL, url);
        }
      }
      catch(ConfException ce){
        throw new ServiceLocatorException("ServiceLocator configuration lookup error.",ce);
      }
    };

    /**
     * The cache is static, so this clears entries for every locator, including configurable and
     * user ones.
     */
    public void clearCache(){
      homeCache.clear();
    }
    /**
     * Constructs and returns a ServiceLocator object
     * @param config A configuration
     */
    private ServiceLocator(Configurable config) {
        // Same rules as the default constructor, but with a caller-supplied configuration and no
        // wrapping of configuration errors.
        String contextFactory =
            config.getValue("//jndi-setting/initial-context-factory/text()");
        String url = config.getValue("//jndi-setting/provider-url/text()");
        if (logger.isDebugEnabled()){
          logger.debug("Context factory: <" + contextFactory + ">");
          logger.debug("Provider URL: <" + url + ">");
        }
        if (url != null && contextFactory != null) {
          jndiSettings = new Hashtable();
          this.jndiSettings.put(
            Context.INITIAL_CONTEXT_FACTORY,
                  contextFactory);
          this.jndiSettings.put(Context.PROVIDER_URL, url);
        }
    }
    /**
     * Constructs and returns a ServiceLocator object
     *
     * @param factory JNDI InitialContextFactory to use when connecting
     * @param provider JNDI ProviderURL to use when connecting
     */
    private ServiceLocator(String factory, String provider) {
        // Hashtable rejects null values, so a null factory or provider throws NullPointerException
        // here.
        jndiSettings = new Hashtable();
        this.jndiSettings.put(Context.INITIAL_CONTEXT_FACTORY, factory);
        this.jndiSettings.put(Context.PROVIDER_URL, provider);
    }
    /**
     * Returns a ServiceLocator used in the default application context
     *
     * @return ServiceLocator
     * @throws ServiceLocatorException
     */
    public static ServiceLocator getDefaultLocator() throws ServiceLocatorException {
        // Only create a new ServiceLocator if one doesn't already exist
        if (serviceLocator == null) {
            // The field is volatile, so a thread that sees it non-null also sees a fully
            // constructed locator. The recheck under the lock prevents a second instance.
            synchronized (ServiceLocator.class) {
                if (serviceLocator == null) {
                    serviceLocator = new ServiceLocator();
                }
            }
        }
        return serviceLocator;
    }

    /**
     * Returns a new ServiceLocator built from the given configuration
     *
     * @param config A configuration
     * @return ServiceLocator
     */
    public static ServiceLocator getConfigurableLocator(Configurable config) {
        // A new instance on every call that is never stored, though it shares the static cache.
        return new ServiceLocator(config);
    }
    /**
     * Returns a new ServiceLocator using the given factory and provider
     *
     * @return ServiceLocator
     * @param factory JNDI InitialContextFactory to use when connecting
     * @param provider JNDI ProviderURL to use when connecting
     */
    public static ServiceLocator getUserLocator(String factory, String provider) {
        return new ServiceLocator(factory, provider);
    }
    /**
     * Returns a service given a JNDI lookup key
     *
     * @return Object
     * @param jndiName JNDI key to look up
     * @throws ServiceLocatorException Unable to create service
     */
    public Object getService(String jndiName) throws ServiceLocatorException {
        // The cache is keyed by JNDI name only and shared by all locators. Locators with different
        // providers therefore get the same cached reference for one name. The default ReferenceMap
        // keeps values softly, so entries can vanish under memory pressure and be looked up again.
        // Check and put are not atomic, so concurrent misses each look up, and the last put wins.
        Object serviceRef = homeCache.get(jndiName);
        if (serviceRef == null) {
            serviceRef = getNewService(jndiName);
            homeCache.put(jndiName, serviceRef);
        }
        return serviceRef;
    }
    /**
     * Returns a new service given a JNDI lookup key,
     * ignoring any cached service
     *
     * @param jndiName JNDI key to look up
     * @return Object
     * @throws ServiceLocatorException Unable to create service
     */
    public Object getNewService(String jndiName) throws ServiceLocatorException {
        InitialContext initialContext = null;
        Object serviceRef = null;
        try {
            initialContext = getInitialContext();
            serviceRef = initialContext.lookup(jndiName);
        }
        catch (NamingException ne) {
            throw new ServiceLocatorException(
                "Exception thrown from "
                    + "getService"
                    + " method of "
                    + "ServiceLocator"
                    + " class of given status : "
                    + ne.getMessage(),
                ne);
        } catch (SecurityException e) {
            throw new ServiceLocatorException(
                "Exception thrown from "
                    + "from getService"
                    + " method of "
                    + "ServiceLocator"
                    + " class of given status : "
                    + e.getMessage(),
                e);
        } finally {
            // The context is closed after every lookup. Close errors are ignored so they never
            // hide the lookup result or exception.
            if (initialContext != null)
                try {
                    initialContext.close();
                } catch(Exception ignoredException) {};
        }
        return serviceRef;
    }
    /**
     * Returns an initial context
     *
     * @return InitialContext
     * @throws NamingException
     */
    private InitialContext getInitialContext() throws NamingException {
        InitialContext initialContext = null;
        // jndiSettings is null when either configuration value was missing.
        if (jndiSettings != null) {
            initialContext = new InitialContext(jndiSettings);
        } else {
            initialContext = new InitialContext();
        }
        return initialContext;
    }
}
