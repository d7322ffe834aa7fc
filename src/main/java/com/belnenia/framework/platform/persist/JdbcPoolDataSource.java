package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;

import org.apache.commons.pool.ObjectPool;

/**
 * Data source that hands out connections from an object pool.
 */
public class JdbcPoolDataSource implements PersistDataSource 
{
	protected String dsName = null;

	protected ObjectPool pool = null;

	/**
	 * The pool is kept by reference and owned by this object, and close() closes it.
	 */
	protected JdbcPoolDataSource(String dsName, ObjectPool pool)
	{
		this.dsName = dsName;
		this.pool = pool;
	}


	/**
	 * free a pooled connection
	 * 
	 * @param con
	 *            a connection which will be "returned" to the pool
	 */
	public void freeConnection(Connection con)
	{
		// Any failure to return is ignored, so the caller gets no sign that the connection was not
		// taken back.
		try
		{
			pool.returnObject(con);
		}
		catch (Exception ex)
		{
			// ignored
		}
	}

	/**
	 * clear all the available connections in the pool
	 * 
	 * @throws Exception
	 *             if unable to clear the pool
	 */
	public synchronized void clearPool() throws Exception
	{
		pool.clear();
	}

	/**
	 * @see PersistDataSource#getDataSourceName()
	 */
	public String getDataSourceName()
	{
		return this.dsName;
	}

	/**
	 * close the pool
	 * 
	 * @exception Exception
	 *             if unable to close the pool
	 */
	public synchronized void close() throws Exception
	{
		pool.close();
	}


	/**
	 * @see PersistDataSource#getConnection()
	 */
	public synchronized Connection getConnection() throws DataSourceException
	{
		// Synchronized with clearPool and close, so no borrow runs while the pool is being cleared
		// or closed. freeConnection is not synchronized.
		try
		{
			return (Connection) pool.borrowObject();
		}
		catch (Exception e)
		{
			LoggerFactory.instance().getLogger(this).error(
					"Unable to obtain a pool connection!", e);
			throw new DataSourceException(e);
		}
	}
}
