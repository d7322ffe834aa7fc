package com.belnenia.framework.platform.persist;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Cached row set whose timestamp and date getters work from getObject, so a column stored as
 * either Timestamp or Date can be read as a Date.
 */
public class ItszCacheRowset extends CachedRowSetImpl {

	/**
	 * @throws java.sql.SQLException if the Driver fails to initialize for this RowSet
	 *            type
	 */
	public ItszCacheRowset() throws SQLException {
		super();
	}

	public ItszCacheRowset(Hashtable table) throws SQLException {
		super(table);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTimestamp(int)
	 */
	public Timestamp getTimestamp(int index) throws SQLException {
		// A column holding anything other than a Timestamp, such as a Date, makes this cast throw
		// ClassCastException.
		return (Timestamp) this.getObject(index);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTimestamp(java.lang.String)
	 */
	public Timestamp getTimestamp(String name) throws SQLException {
		return (Timestamp) this.getObject(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDate(java.lang.String)
	 */
	public Date getDate(String name) throws SQLException {
		Object o = this.getObject(name);
		// A Timestamp is narrowed to a Date carrying the same millisecond value; SQL NULL, which
		// getObject gives as null, is returned as null.
		if (o instanceof Timestamp) {
			return new Date(((Timestamp) o).getTime());
		} else if (o == null || o instanceof Date) {
			return (Date) o;
		} else {
			throw new SQLException("Invalid data type!");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDate(int)
	 */
	public Date getDate(int index) throws SQLException {
		Object o = this.getObject(index);
		if (o instanceof Timestamp) {
			return new Date(((Timestamp) o).getTime());
		} else if (o == null || o instanceof Date) {
			return (Date) o;
		} else {
			throw new SQLException("Invalid data type!");
		}
	}

	/**
	 * Starts the main execution.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(String[] args) {
	}
}
