package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.RowSet;

import javax.sql.rowset.CachedRowSet;

/**
 * DBBroker is used to process complete SQL.
 * use this only in case of there is no particular requirement from specific table 
 * etc, i.e. maintenance work.
 * 
 */
public final class DBBroker {
	private static Logger logger = null;

	static {
		logger = LoggerFactory.instance().getLogger(DBBroker.class.getName());
	}

	/*
	 * utility class, hide constructor.
	 */
	private DBBroker() {}
	
	/**
	 * Execute the query, the processor is used to create JavaBeans from the result.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @param dataSource the datasource to run the query on.
	 * @param processor  the processor to encapsulate db result.
	 * @return an array of new java beans that is encapsulated with query result
	 */
	public static Object[] executeQueryReturnObjects(String sql, Object[] params, PersistDataSource dataSource, ResultSetProcessor processor) throws DBException {
		// The row set from executeQuery is already populated and its connection freed, so the
		// processor reads cached rows.
		ResultSet rs = executeQuery(sql, params, dataSource);
		return processor.process(rs);
	}
	
	/**
	 * Execute the query, the processor is used to create JavaBeans from the result.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @param types the parameter type, this value is defined in java.sql.Types
	 * @param dataSource the datasource to run the query on.
	 * @param processor  the processor to encapsulate db result.
	 * @return an array of new java beans that is encapsulated with query result
	 */
	public static Object[] executeQueryReturnObjects(String sql, Object[] params, int[] types, PersistDataSource dataSource, ResultSetProcessor processor) throws DBException {
		ResultSet rs = executeQuery(sql, params, types, dataSource);
		return processor.process(rs);
	}
	
	/**
	 * Execute the query, the processor is used to create JavaBeans from the result.
	 * Defalt Datasource is used.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @param types the parameter type, this value is defined in java.sql.Types
	 * @param processor  the processor to encapsulate db result.
	 * @return an array of new java beans that is encapsulated with query result
	 */
	public static Object[] executeQueryReturnObjects(String sql, Object[] params, int[] types, ResultSetProcessor processor) throws DBException {
		// Resolves the default datasource on every call, so a reload of the factory takes effect
		// on the next query.
		return executeQueryReturnObjects(sql, params, types, DataSourceFactory.instance().getDefault(), processor);
	}

	/**
	 * Execute the query, the processor is used to create JavaBeans from the result.
	 * Defalt Datasource is used.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @param processor  the processor to encapsulate db result.
	 * @return an array of new java beans that is encapsulated with query result
	 */
	public static Object[] executeQueryReturnObjects(String sql, Object[] params, ResultSetProcessor processor) throws DBException {
		return executeQueryReturnObjects(sql, params, DataSourceFactory.instance().getDefault(), processor);
	}


	/**
	 * Query SQL specified, with parameters and high-level datatypes (object), 
	 * Defalt Datasource is used.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @return RowSet object which holds the query result.
	 */
	public static RowSet executeQuery(String sql, Object[] params) throws DBException{
		return executeQuery(sql, params, null, DataSourceFactory.instance().getDefault());
	}

	/**
	 * Query SQL specified, with parameters and types, Defalt Datasource is used.
	 * 
	 * @param sql the query string
	 * @param params  the list of parameters must sequencially match the ? in SQL
	 * @param types the parameter type, this value is defined in java.sql.Types
	 * @return RowSet object which holds the query result.
	 */
	public static RowSet executeQuery(String sql, Object[] params, int[] types) throws DBException{
		return executeQuery(sql, params, types, DataSourceFactory.instance().getDefault());
	}
	
	/**
	 * Query SQL specified.
	 * This is interface method for Query based data operations.
	 * 
	 * @param sql		 : SQL statement
	 * @param params	 : Array which contains the list of parameter values
	 * @param datasource : the datasource to run the query on
	 *
	 * @return RowSet object which holds the query result.
	 */
	public static RowSet executeQuery(String sql, Object[] params, PersistDataSource datasource)throws DBException {
		return executeQuery(sql, params, null, datasource);
	}

	/**
	 * Query SQL specified.
	 * This is interface method for Query based data operations.
	 * 
	 * @param sql		 : SQL statement
	 * @param params	 : Array which contains the list of parameter values
	 * @param types	 : Array whih contains the list of types for parameters
	 *					:    according to values in java.sql.Types
	 * @param dataSource : the datasource to run the query on
	 *
	 * @return RowSet object which holds the query result.
	 */
	public static RowSet executeQuery(String sql, 
						   Object[] params, 
						   int[] types, 
						   PersistDataSource dataSource) throws DBException {
		Connection connection = null;
		RowSet multiRecs = null;

//Getting Connection from the datasource.		
		try {
			connection = dataSource.getConnection();
			// Runs on a borrowed connection that is handed back in finally even when the query
			// fails.
			multiRecs = executeQuery(sql, params, types, connection);
		} finally {
			// Runs even when getConnection threw, so freeConnection may receive null.
			dataSource.freeConnection(connection);
		}
		
		return multiRecs;
	}
	
	
	/**
	 * Query SQL specified, 
	 * This is interface method for Query based data operations.
	 * 
	 * @param strSQL		 : SQL statement
	 * @param params		 : Array which contains the list of parameter values
	 * @param iTypes		 : Array which contains the list of types for parameters
	 *							according to values in java.sql.Types
	 * @param connection:	the connection that will be used to process the sql.
	 * @return RowSet object which holds the query result.
	 */
	public static RowSet executeQuery(String strSQL, 
									  Object[] params, 
									  int[] iTypes, 
									  Connection connection) throws DBException{
		long startTime = 0;
		StringBuffer sbRetVal = null;
		if (logger.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
			sbRetVal = new StringBuffer();
		}
		PreparedStatement psStmt = null;
		ResultSet rsResult = null;
	
		RowSetFactory factory = null;
		CachedRowSet cachedRs = null;
		int i = 0;
		try {
			// A cached row set copies all rows into memory, letting the statement and result set
			// close before returning.
			factory = RowSetFactory.instance();
			cachedRs = (CachedRowSet) factory.getRowSet();
			
			psStmt = connection.prepareStatement(strSQL);
			
			if (logger.isDebugEnabled()) {
				sbRetVal.append(strSQL).append(" (");
				if (params != null)
					for (int x = 0; x < params.length; x++)
						sbRetVal.append(params[x]).append(",");
				sbRetVal.append(")");
				logger.debug("\n<---SQL---> " + sbRetVal.toString());
			}
	
			// Types are used only for null values here; non-null values go through setObject
			// without a type. The types array must be at least as long as params or a null at a
			// later index throws.
			if (params != null && iTypes != null) {
				for (i = 0; i < params.length; i++) {
					if (params[i] == null) {
						psStmt.setNull(i + 1, iTypes[i]);
					} else {
						psStmt.setObject(i+1, params[i]);
					}
				}
			} else if (params != null) {
				for (i = 0; i < params.length; i++) {
					psStmt.setObject(i + 1, params[i]);
				}
			}
			rsResult = psStmt.executeQuery();
			// The whole result is copied before the finally block closes the statement and result
			// set.
			cachedRs.populate(rsResult);

			if (logger.isDebugEnabled()) {
				logger.debug("\n<---SQL---> duration: " + String.valueOf(System.currentTimeMillis() - startTime) + "\n");
			}
		} catch (SQLException e) {
			// If the failure came after binding, i equals params.length; stepping back reports the
			// last parameter. Example: 3 params, execute fails, i is 3 and becomes 2, logged as
			// index 3.
			if(params != null && i >= params.length) i--;
			// Guards keep the error report itself from throwing when arrays are null or shorter
			// than i.
			Object type = (iTypes != null && i >= 0 && i < iTypes.length) ? Integer.valueOf(iTypes[i]) : null;
			Object param = (params != null && i >= 0 && i < params.length) ? params[i] : null;
			String message = "Unable to execute the SQL Query in executeQuery(), index:<" + (i+1) + ">; type:<" + type + ">; param:<" + param + ">.";
			logger.error(message, e);
			throw new DBException(message, e);
		} finally {
			// Closing happens whether or not the query succeeded; the returned row set holds its
			// own copy.
			SQLUtil.close(psStmt, rsResult);
		}
		
		return cachedRs;
	}

	/**
	 * Update/Delete/Insert data based on SQL and params specified.
	 * Defalt Datasource is used.
	 * 
	 * @param strSQL : SQL string
	 * @param strParams : an Array which contains the list of parameter values.
	 * @param iTypes : Array which contains the list of types for parameters according to values in java.sql.Types.
	 * @return the number of rows affected
	 * @throws DBException
	 */
	public static int executeUpdate(String strSQL, 
									Object[] strParams, 
									int[] iTypes) throws DBException{
		return executeUpdate(strSQL, strParams, iTypes, DataSourceFactory.instance().getDefault());
	}	
	
	
	/**
	 * Update/Delete/Insert data based on SQL and params specified.
	 * 
	 * @param strSQL : SQL string
	 * @param strParams : an Array which contains the list of parameter values.
	 * @param iTypes : Array which contains the list of types for parameters according to values in java.sql.Types.
	 * @param dataSource : the datasource to run the statement on.
	 * @return the number of rows affected
	 * @throws DBException
	 */
	public static int executeUpdate(String strSQL, 
									Object[] strParams, 
									int[] iTypes, 
									PersistDataSource dataSource) throws DBException{
		Connection connection = null;
		int iRetVal = 0;

//Getting Connection from the datasource.		
		try {
			connection = dataSource.getConnection();
			iRetVal = executeUpdate(strSQL, strParams, iTypes, connection);
		} catch (DataSourceException dse) {
			throw new DBException("Unable to get Connection ", dse);
		} finally {
			dataSource.freeConnection(connection);
		}
		
		return iRetVal;
	}


	/**
	 * Update/Delete/Insert data based on SQL and params specified.
	 * 
	 * @param strSQL : SQL string
	 * @param strParams : an Array which contains the list of parameter values.
	 * @param iTypes : Array which contains the list of types for parameters according to values in java.sql.Types.
	 * @param connection : the connection that will be used to process the sql.
	 * @return the number of rows affected
	 * @throws DBException
	 */
	public static int executeUpdate(String strSQL, 
									Object[] strParams, 
									int[] iTypes, 
									Connection connection) throws DBException{

		// Params and types must be the same length; an array of types is required whenever params
		// is non-null, or this line throws NullPointerException.
		if (strParams != null && strParams.length != iTypes.length) {
			for (int i=0; i<strParams.length;i++) {
				logger.error("params[" + i + "] = " + strParams[i]);
			}
			for (int j=0; j<iTypes.length;j++) {
				logger.error("types[" + j + "] = " + iTypes[j]);
			}
			throw new DBException("params and types do not match each other! ");
		}

		PreparedStatement psStmt = null;
		long startTime = 0;
		StringBuffer sbRetVal = null;
		if (logger.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
			sbRetVal = new StringBuffer();
		}
		int iRetVal = 0;
		int i = 0;
		try {
			psStmt = connection.prepareStatement(strSQL);
			
			// Unlike the query variant, nothing is logged when params is null.
			if (logger.isDebugEnabled()) {
				if (strParams != null) {
					sbRetVal.append(strSQL).append(" (");
					for (int x = 0; x < strParams.length; x++) {
						sbRetVal.append(strParams[x]).append(",");
					}
					sbRetVal.append(")");
					logger.debug("\n<---SQL---> " + sbRetVal.toString());
				}
			}
	
			if (strParams != null) {
				for (i = 0; i < strParams.length; i++) {
					if (strParams[i] == null) {
						psStmt.setNull(i + 1, iTypes[i]);
					} else {
						// Every non-null value is bound with its explicit SQL type, so types must
						// match the parameter order exactly.
						psStmt.setObject(i + 1, strParams[i], iTypes[i]);
					}
				}
			}
			iRetVal = psStmt.executeUpdate();
			
			if (logger.isDebugEnabled()) {
				logger.debug("\n<---SQL---> duration: " + String.valueOf(System.currentTimeMillis() - startTime) + "\n");
			}
		} catch (SQLException e) {
			// As in executeQuery, steps back one so a failure after binding reports the last
			// parameter, not one past the end.
			if(strParams != null && i >= strParams.length) i--;
			Object type = (iTypes != null && i >= 0 && i < iTypes.length) ? Integer.valueOf(iTypes[i]) : null;
			Object param = (strParams != null && i >= 0 && i < strParams.length) ? strParams[i] : null;
			throw new DBException("Unable to execute the SQL Query in executeUpdate, index:<" + (i+1) + ">; type:<" + type + ">; param:<" + param + ">.", e);
		} finally {
			SQLUtil.close(psStmt);
		}
		return iRetVal;
			
	}


}
