package com.belnenia.framework.platform.persist;

import java.sql.Connection;

/**
 * Keeps track of datasource.
 * 
 */
public abstract class DBDataSource implements PersistDataSource {

	/*
	 * datasource name.
	 */
	protected String dsName = null;
	
	/**
	 * Constructor.
	 * Set the datasource name
	 * @param dsName the datasource name.
	 */
	protected DBDataSource(String dsName) {
		// Keeps the name for subclasses, which use it to reach the actual source.
		this.dsName = dsName;
	}
	
	/**
	 * Close connection.
	 * @param connection
	 */
	public void freeConnection(Connection connection) {
		// Closes rather than pools; subclasses backed by a pool are expected to override this.
		SQLUtil.close(connection);
	}
	
	/**
	 * Get datasource name.
	 * @return datasourceName
	 */
	public String getDataSourceName() {
		return dsName;
	}
}
