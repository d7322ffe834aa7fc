package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import javax.sql.rowset.CachedRowSet;

/**
 * This class represents a stored procedure. 
 */
//TODO: add cache capability for callString and declaredParameter list
public class StoredProcedure {
	private String callString;
	private PersistDataSource ds;
	private String name;
	/**
	 * Order matters: the position of each parameter in this list is its JDBC index minus one, so
	 * the first added parameter binds to the first "?" in the call string.
	 */
	private List declaredParameters = new LinkedList();
	private static Logger logger = 
			LoggerFactory.instance().getLogger("com.belnenia.framework.platform.persist.DBBroker");
	
	public StoredProcedure(PersistDataSource ds, String name) {
		this.ds = ds;
		this.name = name;
	}

	public StoredProcedure(String name) {
		this.ds = DataSourceFactory.instance().getDefault();
		this.name = name;
	}
	
	/**
	 * @return call string
	 */
	public String getSql() {
		return callString;
	}

	/**
	 * @param callString callString to set
	 */
	public void setSql(String callString) {
		this.callString = callString;
	}
	
	public void addParameter(SqlParameter parameter) {
		declaredParameters.add(parameter);
	}
	
	/**
	 * Executes a stored procedure.
	 * 
	 * @param params the association between names of parameters and the parameter object
	 * @param outParams the association between names of out parameters and the parameter object
	 * @throws DBException
	 */
	public void execute(Map params, Map outParams) throws DBException {
	  	Connection conn = null;
	 	CallableStatement callStmt = null;
		long start = 0;
		// Timing starts only when debug is on; otherwise start stays 0 and the duration is
		// computed only under the same check.
		if (logger.isDebugEnabled()) start = System.currentTimeMillis(); 
	   	try {
			conn = ds.getConnection();
			// A new connection and statement are made per call and always released in the finally
			// block, so no JDBC object outlives the method.
			callStmt = conn.prepareCall(callString);
			processInputParameters(params, callStmt);
			callStmt.execute();
			if (logger.isDebugEnabled()) {
				logger.debug("Executing stored procedure [" + callString + "]");
			}
			if (outParams != null)
				extractOutputParameters(callStmt, outParams);
		}
		catch (SQLException e1) {
			throw new DBException("Call to stored procedure '" + callString + "'", e1);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long duration = System.currentTimeMillis() - start;
				logger.debug("\n<---SQL---> duration: " + String.valueOf(duration) + "\n");
			}
			SQLUtil.close(callStmt);
			ds.freeConnection(conn);
		}
	}

	/**
	 * Executes a stored procedure that reads data from DB.
	 * 
	 * @param params the association between names of parameters and the parameter object
	 * @param outParams the association between names of out parameters and the parameter object
	 * @return RowSet the data read from storage
	 * @throws DBException
	 */
	public RowSet executeQuery(Map params, Map outParams) throws DBException {
		Connection conn = null;
		CallableStatement callStmt = null;
		ResultSet rs = null;
		long start = 0;
		CachedRowSet rowSet = null;
		if (logger.isDebugEnabled()) start = System.currentTimeMillis(); 
		try {
		  conn = ds.getConnection();
		  callStmt = conn.prepareCall(callString);
		  processInputParameters(params, callStmt);
		  // TBD: to handle stored procedure that call has two rowset returns
		  rs = callStmt.executeQuery();
		  // Copies the rows into a disconnected row set, so the returned data stays readable after
		  // the finally block closes the connection, statement and result set.
		  rowSet = (CachedRowSet) RowSetFactory.instance().getRowSet();
		  rowSet.populate(rs);
			// Output parameters are read after the result set is consumed, because many drivers
			// only make them available once results are read.
			if (outParams != null)
				extractOutputParameters(callStmt, outParams);
			return rowSet;
		}
		catch (SQLException e1) {
			throw new DBException("Call to stored procedure '" + callString + "'", e1);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long duration = System.currentTimeMillis() - start;
				logger.debug("\n<---SQL---> duration: " + String.valueOf(duration) + "\n");
			}
			SQLUtil.close(callStmt, rs);
			ds.freeConnection(conn);
		}
  }

	/**
	 * Executes a stored procedure that updates data or delete data in a DB.
	 * 
	 * @param params the association between names of parameters and the parameter object
	 * @param outParams the association between names of out parameters and the parameter object
	 * @return the number of tuples that are affected in the update or delete
	 * @throws DBException
	 */
  public int executeUpdate(Map params, Map outParams) throws DBException {
		Connection conn = null;
		CallableStatement callStmt = null;
		long start = 0;
 		if (logger.isDebugEnabled()) start = System.currentTimeMillis(); 
		try {
			conn = ds.getConnection();
			callStmt = conn.prepareCall(callString);
			processInputParameters(params, callStmt);
			// TBD: stored procedure that call could have multiple rowset
			int result = callStmt.executeUpdate();
			if (logger.isDebugEnabled()) {
				logger.debug("Executing stored procedure [" + callString + "]");
			}
			if (outParams != null)
				extractOutputParameters(callStmt, outParams);
			return result;
		}
		catch (SQLException e1) {
			throw new DBException("Call to stored procedure '" + callString + "'", e1);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long duration = System.currentTimeMillis() - start;
				logger.debug("\n<---SQL---> duration: " + String.valueOf(duration) + "\n");
			}
			SQLUtil.close(callStmt);
			ds.freeConnection(conn);
		}
    }
 
	/**
	 * Binds every declared parameter by position; an ordinary parameter whose name is absent from
	 * params throws TFSystemException before the call runs, while an output parameter may be
	 * absent. A null params map makes the first lookup fail.
	 */
	private void processInputParameters(Map params, CallableStatement callStmt) throws SQLException {
		if (logger.isDebugEnabled()) { 
			logger.debug("Executing stored procedure [" + callString + "]");
		}
		for (int i = 0; i < declaredParameters.size(); ++ i) {
			SqlParameter p = (SqlParameter) declaredParameters.get(i);
			Object obj = params.get(p.getName());
			// Output parameters are registered before any value is set; a value supplied under the
			// same name is also bound, so the slot can act as input and output.
			if (p instanceof OutputParameter) {
				//TBD: revisit treatment output parameters
				callStmt.registerOutParameter(i + 1, p.getSqlType());
				// Absent output values are only registered, not set, so the procedure sees an
				// unset slot there.
				if (obj != null) {
					callStmt.setObject(i + 1, obj, p.getSqlType());
					if (logger.isDebugEnabled()) {
		 				logger.debug("[" + (i + 1) +
		 					"]; obj: <" + obj + ">; type: <" + p.getSqlType() + ">");
					}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("[" + (i + 1) + "]; type: <" + p.getSqlType() + ">");
					}
				}
			}
			else {
				if (obj == null) throw new TFSystemException("Required parameter '" + 
					p.getName() + "' is missing");
				if (logger.isDebugEnabled()) {
					logger.debug("[" + (i + 1) +
					"]; obj: <" + obj + ">; type: <" + p.getSqlType() + ">");
				}
				// JDBC indexes start at 1, so list position i binds to placeholder i + 1.
				callStmt.setObject(i + 1, obj, p.getSqlType());
			}
		}
	}
	
	//TODO: add support for nested cursor extraction
	private Map extractOutputParameters(CallableStatement callStmt,
		Map outParams) throws SQLException { 
		// Unreachable from the execute methods, which check for null first; kept as a guard for
		// other callers.
		if (outParams == null) {
			throw new IllegalArgumentException("outParams is null");
		}
		for (int i = 0; i < declaredParameters.size(); ++i) {
			SqlParameter p = (SqlParameter) declaredParameters.get(i);
			if (p instanceof OutputParameter) {
			  // Reads back by the same position used when registering, so the list must not change
			  // between binding and extraction.
			  Object obj = callStmt.getObject(i + 1);
			  // Output values are keyed by parameter name; two output parameters with the same
			  // name leave only the later value.
			  outParams.put(p.getName(), obj);
			}
		}
		return outParams;
	}
  
	/**
	 * Manual run: one input and one output parameter matching the two placeholders in the call
	 * string, reading the first row and printing every output value.
	 */
	public static void main(String[] args) {
		java.sql.ResultSet rs = null;
		String name = null;
		Object val = null;
		try {
		  StoredProcedure sp = new StoredProcedure("my store proc");
		  sp.setSql("{call eServices.dbo.boon1(?, ?)}");
		  sp.addParameter(
			new com.belnenia.framework.platform.persist.SqlParameter("ActionBy", java.sql.Types.INTEGER));
		  sp.addParameter(
			new com.belnenia.framework.platform.persist.OutputParameter("ReturnCode", java.sql.Types.INTEGER));
		  java.util.Map params = new HashMap();
		  params.put("ActionBy", new Integer(5));
		  java.util.Map outParams = new HashMap();	
		  rs = sp.executeQuery(params, outParams);
		  if (rs.next()) {
			System.out.println("ROWSET: " + rs.getObject(1));
		  }
		  java.util.Iterator iter = outParams.entrySet().iterator();
		  while (iter.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			System.out.println("OUT KEY: " + entry.getKey());
			System.out.println("OUT VALUE: " + entry.getValue());
		  }
		} catch (Exception e1) {
		  e1.printStackTrace();
		}
	}
}
