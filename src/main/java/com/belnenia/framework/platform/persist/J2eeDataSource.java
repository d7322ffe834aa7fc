/*
 * Wraps a container-managed DataSource found through the default service locator under the data
 * source name, and hands out its connections. The lookup happens once, in the constructor, where
 * any exception is caught and logged rather than thrown. A data source left unset there shows up
 * only later, when getConnection throws a DataSourceException. close releases nothing itself.
 */
package com.belnenia.framework.platform.persist;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;

import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * Data source backed by a container managed <code>DataSource</code> looked up via the service locator.
 */
public class J2eeDataSource extends DBDataSource
{
	private DataSource ds = null;

	private Logger logger = LoggerFactory.instance().getLogger(this);

	public J2eeDataSource(String dsName)
	{
		super(dsName);
		Object obj = null;
		try
		{
			obj = ServiceLocator.getDefaultLocator().getService(dsName);
		}
		catch (Exception e)
		{
			logger.error("Problem looking up DataSource: " + dsName, e);
		}

		// Narrowing casts the looked-up object to DataSource; if the lookup threw, obj is still
		// null here.
		ds = (DataSource) PortableRemoteObject.narrow(obj, DataSource.class);
	}


	/**
	 * @see PersistDataSource#getConnection()
	 */
	public Connection getConnection() throws DataSourceException
	{
		try
		{
			return ds.getConnection();
		}
		catch (SQLException ex)
		{
			throw new DataSourceException("Unable to get connection", ex);
		}
		catch (NullPointerException ex)
		{
			// Reached when ds is null, for instance after a failed lookup in the constructor.
			throw new DataSourceException("Unable to get connection, DataSource Object is null", ex);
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
