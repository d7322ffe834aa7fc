/*
 * Builds and holds, as one lazily created shared instance, a map from configuration keys to
 * PersistDataSource objects of three kinds: container datasources looked up by name, plain JDBC
 * datasources, and JDBC datasources backed by a commons-pool GenericObjectPool. The constructor
 * locates the configuration through system property framework.conf and fills the map through
 * init(Configurable), which also stores the default datasource under the default key. In
 * development mode the factory listens for configuration changes, and handleEvent closes every
 * datasource, empties the map and loads it again. DBBroker and other callers read entries through
 * getDefault and getDataSource.
 */
package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.foundation.objectpool.JDBCHandler;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * DataSourceFactory is responsible for keeping track Datasources.
 * J2EE, JDBC and JDBC connection Pool datasources are kept in this
 * Class.
 * 
 */
public class DataSourceFactory
	implements ConfigurationListener 
{
	protected Logger logger;
	private static volatile DataSourceFactory instance = null;
	
	/**
	 * Keyed by configuration key; the default datasource is in it twice, under its own key and
	 * under defaultJ2EEKey.
	 */
	private Map dataSources = null;
	private ConfRepository confRepository = null;
	/**
	 * Key text of the default-j2ee entry, which getDefault uses for its lookup.
	 */
	private String defaultJ2EEKey = null;
	/**
	 * Fallback minimum idle count when min-pool-size is missing or not an integer.
	 */
	public final static int POOL_MIN = 0;
	/**
	 * Fallback for max-pool-size; the value is passed as both max active and max idle, and
	 * commons-pool treats a negative value there as no limit.
	 */
	public final static int POOL_MAX = -1;
	/**
	 * Fallbacks, in seconds, for the idle time after which the evictor closes a connection and
	 * the time between its runs.
	 */
	public final static long POOL_IDLE_TIME = 60;
	public final static long CHECK_INTERVAL = 60;
	/**
	 * Fallback for timeout-millis, passed unchanged as the pool's maximum wait when every
	 * connection is in use.
	 */
	public final static long TIMEOUT_TIME = 60;
	
	/**
	 * Constructor for DataSourceFactory. This is a singleton pattern Class.
	 * Once DataSourceFactory is initialized, it does not get destroyed
	 * after application has been started..
	 */
	protected DataSourceFactory() {
		logger = LoggerFactory.instance().getLogger(this);
		dataSources = new HashMap();
		// Only the exact value development turns on reloading; an unset property or any other
		// value keeps the loaded configuration until restart.
		String projectMode = System.getProperty("framework.mode");
		String confPath = System.getProperty("framework.conf");

		confRepository = new ConfRepository(confPath);
		if (projectMode != null && projectMode.equals("development")) {
			confRepository.addConfigurationListener(this);
		}
		// Loading runs inside the constructor, so a configuration error escapes from instance() as
		// IllegalArgumentException and no instance is stored.
		init();
	}


	/**
	 * Double-checked lazy creation; the field is volatile, so the check outside the lock sees a
	 * fully constructed factory.
	 */
	public static DataSourceFactory instance() {
		if (instance == null) {
			synchronized (DataSourceFactory.class) {
				if (instance == null) {
					instance = new DataSourceFactory();
				}
			}
		}
		return instance;
	} 
	
	private void init() {
		Configurable conf = confRepository.getConfiguration();
		init(conf);
	}
	
	private void init(Configurable conf) {
		// The default key is read first and then placed in the predicate that finds its name; if
		// either is missing, startup stops.
		defaultJ2EEKey = conf.getValue("//database-setting/datasource[@type=\"default-j2ee\"]/key/text()");
		String defaultJ2EEKeyName = conf.getValue("//database-setting/datasource[@type=\"default-j2ee\"][key=\"" + defaultJ2EEKey + "\"]/name/text()");
		if (defaultJ2EEKey == null || defaultJ2EEKeyName==null) {
			throw new IllegalArgumentException("default j2ee datasource is not defined, please define it and restart system");
		} else if (logger.isDebugEnabled()) {
			logger.debug("Using <" + defaultJ2EEKey + ">, DSName: <" + defaultJ2EEKeyName + "> as default datasource");
		}
		String[] j2eeKeys = conf.getValues("//database-setting/datasource[@type=\"j2ee\"]/key/text()");

		
		// Each container key gets a J2eeDataSource built from its entry's name and is stored under
		// the key.
		for (int i=0; i<j2eeKeys.length; i++) {
			String j2eeKey = j2eeKeys[i];
			String dsName = conf.getValue("//database-setting/datasource[@type=\"j2ee\"][key=\"" + j2eeKey + "\"]/name/text()");
			if (logger.isDebugEnabled()) {
				logger.debug("Loading DataSource... J2EEKey: <" + j2eeKey + ">, DSName: <" + dsName + ">");
			}
			J2eeDataSource j2eeDS = new J2eeDataSource(dsName);
			if (logger.isDebugEnabled()) {
				logger.debug("Finished Loading DataSource... J2EEKey: <" + j2eeKey + ">, DSName: <" + dsName + ">");
			}
			dataSources.put(j2eeKey, j2eeDS);
		}
		
		String[] jdbcKeys = conf.getValues("//database-setting/datasource[@type=\"jdbc\"]/key/text()");
		if (jdbcKeys != null) {
			for (int i=0; i<jdbcKeys.length; i++) {
				String dsKey = jdbcKeys[i];
				String dsName = conf.getValue("//database-setting/datasource[@type=\"jdbc\"][key=\"" + dsKey + "\"]/name/text()");
				if (logger.isDebugEnabled()) {
					logger.debug("Loading DataSource... JDBCKey: <" + dsKey + ">, DSName: <" + dsName + ">");
				}
				// A plain JDBC datasource is built from its key and reads its own settings through
				// configure(conf); dsName serves here only in the debug lines.
				JdbcDataSource jdbcDS = new JdbcDataSource(dsKey);
				jdbcDS.configure(conf);
				if (logger.isDebugEnabled()) {
					logger.debug("Finished Loading DataSource... JDBCKey: <" + dsKey + ">, DSName: <" + dsName + ">");
				}
				dataSources.put(dsKey, jdbcDS);
			}
		}

		
		// Each pooled entry reads driver, URL, credentials and pool tuning; every number that is
		// missing or not parseable falls back to a constant, because parseInt and parseLong throw
		// NumberFormatException on null and on bad text.
		String[] pooldsKeys = conf.getValues("//database-setting/datasource[@type=\"jdbcPool\"]/key/text()");
		if (pooldsKeys != null) {
			for (int i=0; i<pooldsKeys.length; i++) {
				String dsKey = pooldsKeys[i];
				logger.debug("jdbc key: " + dsKey);
				String dbDriver = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/driver/text()");
				String dbUrl = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/url/text()");
				String dbUser = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/username/text()");
				String dbPassword = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/password/text()");
				if (logger.isDebugEnabled()) {
					logger.debug("DB Driver: <" + dbDriver + ">");
					logger.debug("DB URL: <" + dbUrl + ">");
					logger.debug("DB Username: <" + dbUser + ">");
					// Only whether a password is set shows in the log, as ******.
					logger.debug("DB Password: <" + (dbPassword == null ? null : "******") + ">");
				}

				String dbPoolMinSize = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/min-pool-size/text()");
				int minDbPoolSize = 0;
				try {
					minDbPoolSize = Integer.parseInt(dbPoolMinSize);
				} catch (NumberFormatException nfe) {
					minDbPoolSize = POOL_MIN;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Loading min pool size: " + minDbPoolSize);
				}


				String dbPoolMaxSize = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/max-pool-size/text()");
				int maxDbPoolSize = 0;
				try {
					maxDbPoolSize = Integer.parseInt(dbPoolMaxSize);
				} catch (NumberFormatException nfe) {
					maxDbPoolSize = POOL_MAX;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Loading max pool size: " + maxDbPoolSize);
				}


				// The value is an idle time in milliseconds; with the element missing it becomes
				// 60 * 1000 = 60000, so connections idle a minute or longer become eligible for
				// eviction.
				String minIdlePoolSizeStr = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/pool-idle-time-millis/text()");
				long minIdlePoolSize = 0;
				try {
					minIdlePoolSize = Long.parseLong(minIdlePoolSizeStr);
				} catch (NumberFormatException nfe) {
					minIdlePoolSize = POOL_IDLE_TIME * 1000;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Loading idle time: " + minIdlePoolSize);
				}

				String timeBetweenEvictionRunsMillisStr = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/pool-check-time-millis/text()");
				long timeBetweenEvictionRunsMillis = 0;
				try {
					timeBetweenEvictionRunsMillis = Long.parseLong(timeBetweenEvictionRunsMillisStr);
				} catch (NumberFormatException nfe) {
					// With the element missing the evictor runs every 60 * 1000 = 60000 ms.
					timeBetweenEvictionRunsMillis = CHECK_INTERVAL * 1000;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Loading check time: " + timeBetweenEvictionRunsMillis);
				}

				String timeoutMillisStr = conf.getValue("//database-setting/datasource[@type=\"jdbcPool\"][key=\"" + dsKey + "\"]/timeout-millis/text()");
				long timeoutMillis = 0;
				try {
					timeoutMillis = Long.parseLong(timeoutMillisStr);
				} catch (NumberFormatException nfe) {
					timeoutMillis = TIMEOUT_TIME;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Loading timeout time: " + timeoutMillis);
				}

				GenericObjectPool connectionPool = null;
				try {
					// Up to max size connections are kept idle, and the evictor keeps min size of
					// them while closing those idle longer than the idle time.
					connectionPool = new GenericObjectPool(new JDBCHandler(dbDriver, dbUrl, dbUser, dbPassword), maxDbPoolSize, GenericObjectPool.WHEN_EXHAUSTED_BLOCK, timeoutMillis, maxDbPoolSize);
					// In commons-pool the minimum idle count is topped up by the evictor, which
					// runs only when the time between runs is positive.
					connectionPool.setMinIdle(minDbPoolSize);
					connectionPool.setMinEvictableIdleTimeMillis(minIdlePoolSize);
					connectionPool.setTimeBetweenEvictionRunsMillis(timeBetweenEvictionRunsMillis);
					JdbcPoolDataSource jdbcPoolDS = new JdbcPoolDataSource(dsKey, connectionPool);
					if (logger.isDebugEnabled()) {
						logger.debug("Finished Loading DataSource... JDBCKey: <" + dsKey + ">");
					}
					dataSources.put(dsKey, jdbcPoolDS);
				} catch (Exception e) {
					logger.error("Unable to create JDBC Pool datasource: ", e);
				}
			}
		} 
		
		// The default entry's name must equal the key of a datasource loaded above, which is then
		// also stored under the default key; for example a default entry named main works only if
		// some entry was loaded with key main.
		PersistDataSource defaultJ2EEDS = (PersistDataSource)dataSources.get(defaultJ2EEKeyName);
		if (defaultJ2EEDS == null) {
			throw new IllegalArgumentException("default j2ee datasource not set..did you define the datasource key?");
		}
		dataSources.put(defaultJ2EEKey, defaultJ2EEDS);
	}
	

	/**
	 * Closes all datasources and reloads them from the configuration,
	 * because the configuration could have changed.
	 */
	public void handleEvent(EventObject eventObject) {
		// Takes the same lock as instance(), so a reload cannot overlap first creation; getDefault
		// and getDataSource read the map without this lock.
		synchronized (DataSourceFactory.class) {
			if (dataSources != null) { 
				for (Iterator i = dataSources.entrySet().iterator(); i.hasNext();) {
					PersistDataSource ds = (PersistDataSource)dataSources.get(((Map.Entry)i.next()).getKey());
					if (ds != null) {
						try {
							// A close failure is only logged, so every other datasource is still
							// closed before the map is cleared.
							ds.close();
						} catch (Exception e) {
							logger.warn("Unable to close pool: <" + ds + ">", e);
						}
					}
				}
				dataSources.clear();
			}
			// Reads the configuration again from the repository and rebuilds every entry, the
			// default included.
			init();
		}
	}

	/**
	 * Get default J2EE PersistDataSource
	 * @return PersistDataSource
	 */
	public final PersistDataSource getDefault() {
		return (PersistDataSource)dataSources.get(defaultJ2EEKey);
	}
	
	
	/**
	 * Get DataSource based on <code>dataSourceKey</code>
	 * It could be of type <code>JDBC</code> or <code>J2EE</code> 
	 * @param dataSourceKey
	 * @return PersistDataSource
	 */
	public final PersistDataSource getDataSource(String dataSourceKey) {
		// Null for an unknown key or for a pooled key whose pool could not be built.
		PersistDataSource ds = (PersistDataSource)dataSources.get(dataSourceKey);
		return ds;
	}
	
	
	/**
	 * FOR TEST PURPOSE
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Loads the factory, then counts rows of series_master through DBBroker on the default
		// datasource and prints column 1.
		try {
			DataSourceFactory.instance().getDefault();
			
			String noSeriesSql = "select count(*) from series_master";
			RowSet rs = DBBroker.executeQuery(noSeriesSql, null);
			rs.next();
			System.out.println(rs.getLong(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
