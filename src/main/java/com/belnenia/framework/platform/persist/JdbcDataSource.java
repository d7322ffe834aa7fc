/*
 * Opens a new JDBC connection through DriverManager on every request. The driver, URL, user and
 * password come from the configuration entry whose key matches the data source name. configure
 * must run before getConnection; until then all four settings are null, and getConnection reports
 * them as missing. No connections are pooled or kept here, so close has nothing to release.
 */
package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Data source that opens plain JDBC connections through the <code>DriverManager</code>.
 */
public class JdbcDataSource extends DBDataSource
{
	private Logger logger = LoggerFactory.instance().getLogger(this);

	private String dbDriver = null;

	private String dbUrl = null;

	private String dbUser = null;

	private String dbPasswd = null;	

	public JdbcDataSource(String dsName)
	{
		super(dsName);
	}


	/**
	 * Reads the JDBC driver, url, user name and password of this data source from the configuration.
	 */
	public void configure(Configurable configReader)
	{
		try
		{
			// Each query selects the jdbc-typed datasource element whose key child equals dsName,
			// so a key of "main" yields that element's driver text. If one read throws, fields
			// read before it keep their new values and later ones are left unchanged.
			dbDriver = configReader.getValue("//database-setting/datasource[@type=\"jdbc\"][key=\"" + dsName+ "\"]/driver/text()");
			dbUrl = configReader.getValue("//database-setting/datasource[@type=\"jdbc\"][key=\"" + dsName+ "\"]/url/text()");
			dbUser = configReader.getValue("//database-setting/datasource[@type=\"jdbc\"][key=\"" + dsName+ "\"]/username/text()");
			dbPasswd = configReader.getValue("//database-setting/datasource[@type=\"jdbc\"][key=\"" + dsName+ "\"]/password/text()");
			if (logger.isDebugEnabled())
			{
				logger.debug("DB Driver: <" + dbDriver + ">");
				logger.debug("DB URL: <" + dbUrl + ">");
				logger.debug("DB Username: <" + dbUser + ">");
				// The password is masked in the log; only whether it is null can be seen.
				logger.debug("DB Password: <" + (dbPasswd == null ? null : "****") + ">");
			}
		}
		catch (Exception e)
		{
			logger.error("JdbcDataSource#configure: Unable to determine JDBC setting.", e);
		}
	}

	/**
	 * @see PersistDataSource#getConnection()
	 */
	public Connection getConnection() throws DataSourceException
	{
		try
		{			
			// Loading the driver class lets it register with DriverManager before connecting; a
			// null dbDriver makes Class.forName throw NullPointerException, handled below.
			Class.forName(dbDriver);
			return DriverManager.getConnection(dbUrl, dbUser, dbPasswd);
			
		}
		catch (ClassNotFoundException ex)
		{
			throw new DataSourceException("Unable to get connection, driver not found", ex);
		}
		catch (SQLException ex)
		{
			throw new DataSourceException("Unable to get connection", ex);
		}
		catch (NullPointerException ex)
		{
			// Reached when configure never ran or found no driver, URL or other setting.
			throw new DataSourceException("Unable to get connection, JDBC settings are null", ex);
		}
	}

	/**
	 * @see PersistDataSource#close()
	 */
	public void close() throws Exception
	{
	    // nothing
	}

}
