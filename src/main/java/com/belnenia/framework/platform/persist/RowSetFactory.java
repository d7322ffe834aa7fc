package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.SQLException;
import java.util.EventObject;

import javax.sql.RowSet;

import oracle.jdbc.rowset.OracleCachedRowSet;

/**
 * Process-wide singleton that creates RowSets of a configured class, falling back to an Oracle
 * cached row set.
 */
public class RowSetFactory implements ConfigurationListener {
	protected Logger logger = LoggerFactory.instance().getLogger(this);
	private static volatile RowSetFactory instance = null;

	private ConfRepository confRepository = null;
	private String rowSetClassName = null;
	private Class rowSetClass = null;
	

	/**
	 * Instantiates the row set factory.
	 */
	protected RowSetFactory() {
		// listen to configuration changes only in development mode
		String frameworkMode = System.getProperty("framework.mode");
		String defConfFile = System.getProperty("framework.conf");
		
		//Set the configuration object
		this.confRepository = new ConfRepository(defConfFile);
		// Configuration changes are listened for only when framework.mode is "development";
		// elsewhere the class name is read once.
		if ((frameworkMode != null) && frameworkMode.equals("development")){
			this.confRepository.addConfigurationListener(this);	    	
		}
  		this.init(); 

	}

	/**
	 * Gets the single instance of the row set factory.
	 * 
	 * @return row set factory.
	 *  	
	 */
	public static RowSetFactory instance() {
		if (instance == null) {
			// Locks on the Class object, the same monitor handleEvent uses, so creation and
			// reloads do not interleave.
			synchronized (RowSetFactory.class) {
				if (instance == null) {
					instance = new RowSetFactory();

				}
			}
		}
		return instance;
	}
	
	private RowSet getDefaultRowSet() {
		try {
			return new OracleCachedRowSet();
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to create the default row set.", e);
		}
	}

	/**
	 * Reads the configuration ... called from the constructor and
	 * handleEvent().
	 */
	private void init() {
		Configurable conf = confRepository.getConfiguration();
		this.init(conf);		
	}

    /**
     * Reads the row set class name from the configuration.
     *
     * @param conf the conf
     */
	private void init(Configurable conf) {
  		// A missing rowset entry leaves the name null, which makes getRowSet use the default.
  		this.rowSetClassName = conf.getValue("//rowset/text()");	
  		// the configured class may have changed, so reload it on next use
  		this.rowSetClass = null;
	}

	/* (non-Javadoc)
	 * @see com.belnenia.framework.foundation.configuration.ConfigurationListener#handleEvent(java.util.EventObject)
	 */
	public void handleEvent(EventObject event) {
		// Takes the lock that instance() and getRowSet's class lookup use.
		synchronized (RowSetFactory.class) {
	  		this.init(); 
	    }
	}

	/**
	 * Create and return a RowSet
	 * 
	 * @return created instance of RowSet
	 */
	public final RowSet getRowSet() {
	    // The name is read without the lock, so during a reload this may briefly use the old
	    // class; the class is looked up under the reload's lock, so it is not cached stale.
	    if (this.rowSetClassName == null) {
	        return getDefaultRowSet();
	    } else {
	        try {
	            Class clazz;
	            synchronized (RowSetFactory.class) {
	                if (this.rowSetClass == null)
	                    this.rowSetClass = Class.forName(this.rowSetClassName);
	                clazz = this.rowSetClass;
	            }

	            return (RowSet) clazz.newInstance();
	        } catch (Exception e) {
	            // Any failure, whether a missing class, a failed instantiation or a class that is
	            // not a RowSet, is logged and yields the default row set.
	            logger.error("Unable to create row set: <" + this.rowSetClassName + ">", e);
	            return getDefaultRowSet();
	        }
	    }
	}
	
	/**
	 * Starts the main execution.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(String[] args)  {
		try {
			
			RowSet rs = RowSetFactory.instance().getRowSet();
			if (rs == null)
				System.out.println("null");
			else
				System.out.println("ok");
			
			rs = RowSetFactory.instance().getRowSet();
			if (rs == null)
				System.out.println("null");
			else
				System.out.println("ok");
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


}
