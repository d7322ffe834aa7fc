package com.belnenia.framework.platform.persist;

import java.sql.Connection;

/**
 * Contains core methods shared by classes supplying connections to
 * both pool and non-pooled JDBC connections.
 *
 */
public interface PersistDataSource
{
    /**
     * Gets a JDBC connection from the connection pool.
     * @return java.sql.Connection
     * @throws DataSourceException thrown if there is a problem with
     * obtaining a pool connection
     */
    public Connection getConnection() throws DataSourceException;

    /**
     * Returns a pool connection back to the pool.
     * @param conn the pool connection to return to the pool
     */
    public void freeConnection(Connection conn);

    /**
     * Returns the name of the DataSource.
     * @return String the name of the DataSource
     */
    public String getDataSourceName();

    /**
     * Closes all Connections in this pool.
     * @throws Exception thrown if there is a problem closing the connections
     */
    public void close() throws Exception;

}
