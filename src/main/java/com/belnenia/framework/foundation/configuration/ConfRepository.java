package com.belnenia.framework.foundation.configuration;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * <p>This class is a central repository for all configuration based objects.
 * The loaded configuration objects are shared through a static store
 * keyed by configuration file name.</p>
 */
public class ConfRepository {

    /**
     * A repository of configuration objects that implement the
     * {@link Configurable } interface.
     */
    private static Map confs = new Hashtable();
    /**
     * The name of the configuration file.
     */
    private String fileName = null;
    /**
     * The resolved full path of the configuration file.
     */
    private String fullPathName = null;
    /**
     * An instance of ConfigurationEvent. Used to pass the event
     * object to listeners/subscribers.
     */
    private ConfigurationEvent eventObject = null;
    /**
     * A list of configuration listeners.
     */
    private EventListenerList listenerList = null;
    /**
     * A reference to the Logger class.
     */
    private final Logger logger = LoggerFactory.instance().getLogger(this);
    private static final String XML = "XML";
    private static final String PROPERTIES = "PROPERTIES";
    /**
     * <code>true</code> will turn on validation.
     * <code>false</code> will turn off validation.
     */
    private boolean validate = false;

    /**
     * Constructs a repository for configuration based object. This
     * constructor will turn off validation by default.
     *
     * @param sFileName The name of the configuration file.
     */
    public ConfRepository(String sFileName) {
        this(sFileName, false);
    }

    /**
     * Constructs a repository for configuration based object.
     *
     * @param sFileName The name of the configuration file.
     * @param bValidate <code>true</code> to turn on validation.
     */
    public ConfRepository(String sFileName, boolean bValidate) {
        this.fileName = sFileName;
        // The file is looked for under conf.root first, and the classpath is the fallback. If
        // neither finds it, fullPathName stays null and reading fails later.
        String sRoot = System.getProperty("conf.root");
        if(sRoot == null) {
            this.fullPathName
            = getClassLoaderPath();
        } else {
            // System.getProperty("conf.root") MUST be set to look for configuration
            // file directly from the filesystem; otherwise the classpath is used.
            this.fullPathName = sRoot
                                + File.separatorChar + sFileName;
            // A conf.root that is set but lacks the file still falls back to the classpath, so one
            // deployment can override only some files.
            File file = new File(this.fullPathName);
            if ( file.exists() == false ) {
                this.fullPathName = getClassLoaderPath();
            }
        }
        this.validate = bValidate;
        logger.debug("Full configuration file path: " + fullPathName);
    }

    /**
     * Retrieves the full path and filename by looking at
     * the classpath.
     * @return returns the full path and filename
     */
    private String getClassLoaderPath() {
        Class clazz = getClass();
        ClassLoader cl = clazz.getClassLoader();
        // A null from getResource means the file is not on the classpath. Callers get a null path,
        // not an exception.
        URL url = cl.getResource(fileName);
        if(url == null) {
            return null;
        } else {
            // The URI's path is decoded, so a path containing spaces opens as a file; URL.getPath
            // would keep them as "%20".
            try {
                return url.toURI().getPath();
            } catch (URISyntaxException e) {
                return url.getPath();
            }
        }
    }


    /**
     * Adds a {@link ConfigurationListener} listener to the list of
     * currently registered listeners. The {@link ConfigurationListener}
     * listener will be notified whenever the configuration file changes.
     *
     * @param listener An implementation of {@link ConfigurationListener}
     *                 interface.
     */
    public void addConfigurationListener(ConfigurationListener listener) {
        // The watchdog is started once per repository, on the first listener. Removing every
        // listener later does not stop it.
        if(listenerList == null) {
            listenerList = new EventListenerList();
            ConfigurationWatchdog watchdog
            = new ConfigurationWatchdog(fullPathName, this);
            // The delay is in milliseconds, so 60000L means the file is checked once a minute.
            watchdog.setDelay(60000L); // sleep interval is 60 seconds
            watchdog.start();
        }
        listenerList.add(ConfigurationListener.class, listener);
    }

    /**
     * Removes a {@link ConfigurationListener } listener from the list of
     * currently registered listeners.
     *
     * @param listener An implementation of {@link ConfigurationListener } interface.
     */
    public void removeConfigurationListener(ConfigurationListener listener) {
        if(listenerList != null) {
            listenerList.remove(ConfigurationListener.class, listener);
        }
    }


    /**
     * @return Returns an instance of a configuration object.
     */
    private Configurable readConf() {

        Configurable conf = null;
        // Uses the last dot, so "a.b.xml" gives "xml". An index of 0 rejects a name like ".xml",
        // and -1 rejects a name with no dot.
        int idx = fileName.lastIndexOf(".");
        if ( idx <= 0 ) {
            throw new ConfException("Unable to determine the file type.");
        }
        String sExt = fileName.substring(idx + 1);
        if (logger.isDebugEnabled()) {
            logger.debug("Configuration file ext. : <" + sExt + ">");
        }
        if(XML.equalsIgnoreCase(sExt) == true) {
            conf = new XMLConfiguration(fullPathName, validate);
        } else if (PROPERTIES.equalsIgnoreCase(sExt) == true) {
            conf = new PropertyConfiguration(fullPathName);
        } else {
            throw new ConfException("Invalid file types. " +
                                    "ConfRepository only accepts configuration" +
                                    " file in properties and xml format.");
        }
        return conf;

    }

    /**
     * Returns a configuration object. A configuration object can either
     * be a properties file or an XML file. It is up to the caller of this
     * method to know which one to expect.
     *
     * @return An configuration object. This object is used to retrieve
     *         configuration values from the associated configuration file.
     */
    public Configurable getConfiguration() {
        if (logger.isDebugEnabled()) {
            logger.debug("ConfRepository.getConfiguration(): name = " + fileName);
        }
        // The cache is static and keyed only by file name. Two repositories for the same name
        // share one object, even if their validation settings differ.
        Configurable conf = (Configurable)confs.get(fileName);
        // The check and the put are not atomic, so concurrent first calls may each read the file.
        // The last one stored wins.
        if(conf == null) {
            conf = readConf();
            confs.put(fileName, conf);
        }
        return conf;
    }

    /**
     * Called only by the {@link ConfigurationWatchdog } class. This
     * method will force the {@link ConfRepository } class to re-read
     * the configuration file and store them in the configuration
     * repository store.
     */
    protected void reInit() {
        // Removing the entry first means a failed reread leaves no cached entry. The next
        // getConfiguration then tries the file again.
        confs.remove(fileName);
        Configurable conf = null;
        conf = readConf();
        confs.put(fileName, conf);
    }


    /**
     * @return Returns a collection of the names of all the
     * configuration files that are in the system.
     */
    public Collection getNames() {
        // This is a live view of the shared static map, so it changes as files are loaded or
        // reloaded.
        return confs.keySet();
    }


    /**
     * Called only by the {@link ConfigurationWatchdog } class. This
     * method will notify all the listeners that a configuration file
     * change has occured.
     */
    protected void fireEvent() {

        // Only called after a listener was added, so listenerList is non-null here.
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores (class, listener) pairs flat. Stepping back by 2 notifies the
        // newest listener first.
        for(int i=listeners.length-2;i>=0;i-=2) {
            if(listeners[i] == ConfigurationListener.class) {
                if(eventObject == null) {
                    // The event's source is the file name, not this repository. One event instance
                    // is reused for every notification.
                    eventObject = new ConfigurationEvent(this.fileName);
                }
                ConfigurationListener listener
                = (ConfigurationListener)listeners[i+1];
                listener.handleEvent(eventObject);
            }
        }
    }


}
