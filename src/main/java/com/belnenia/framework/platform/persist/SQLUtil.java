/*
 * Static helpers for JDBC code: null-aware parameter setters and quiet cleanup. Each setNull pair
 * binds a value to either a PreparedStatement or a PrintableStatement. It calls setNull with a
 * fixed SQL type when the value is null and the typed setter otherwise. rollback and the close
 * methods skip null arguments and log a SQLException as a warning instead of throwing, so they can
 * run in finally blocks. The combined close overloads release a result set before its statement,
 * and a statement before its connection.
 */
package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * utility class to perform common tasks when working with java.sql package
 * 
 */
public class SQLUtil
{

	/**
	 * Logger category used when rollback or a close fails.
	 */
	private static final String CAT = "com.belnenia.framework.platform.persist.SQLUtil";

	private static int[] oneVarcharType = new int[] { Types.VARCHAR };

	private static int[] twoVarcharType = new int[] { Types.VARCHAR, Types.VARCHAR };

	private static int[] threeVarcharType = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };

	private static int[] fourVarcharType = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };

	/**
	 * setNull needs a SQL type, so a null string is bound as NULL of type VARCHAR.
	 */
	public static void setNullString(PreparedStatement pstmt, int index, String param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.VARCHAR);
		}
		else
		{
			pstmt.setString(index, param);
		}
	}

	/**
	 * Same rule for PrintableStatement, whose printed SQL then shows null or the value in single
	 * quotes.
	 */
	public static void setNullString(PrintableStatement pstmt, int index, String param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.VARCHAR);
		}
		else
		{
			pstmt.setString(index, param);
		}
	}

	/**
	 * A null Long is bound as NUMERIC NULL; otherwise the unboxed value goes through setLong.
	 */
	public static void setNullLong(PreparedStatement pstmt, int index, Long param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.NUMERIC);
		}
		else
		{
			pstmt.setLong(index, param.longValue());
		}
	}

	public static void setNullLong(PrintableStatement pstmt, int index, Long param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.NUMERIC);
		}
		else
		{
			pstmt.setLong(index, param.longValue());
		}
	}

	/**
	 * A null Integer is bound as INTEGER NULL; otherwise the unboxed value goes through setInt.
	 */
	public static void setNullInteger(PreparedStatement pstmt, int index, Integer param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.INTEGER);
		}
		else
		{
			pstmt.setInt(index, param.intValue());
		}
	}

	public static void setNullInteger(PrintableStatement pstmt, int index, Integer param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.INTEGER);
		}
		else
		{
			pstmt.setInt(index, param.intValue());
		}
	}

	/**
	 * A null Double is bound as DOUBLE NULL; otherwise the unboxed value goes through setDouble.
	 */
	public static void setNullDouble(PreparedStatement pstmt, int index, Double param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.DOUBLE);
		}
		else
		{
			pstmt.setDouble(index, param.doubleValue());
		}
	}

	public static void setNullDouble(PrintableStatement pstmt, int index, Double param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.DOUBLE);
		}
		else
		{
			pstmt.setDouble(index, param.doubleValue());
		}
	}

	/**
	 * A null Timestamp is bound as TIMESTAMP NULL; otherwise it is passed through unchanged.
	 */
	public static void setNullTimestamp(PreparedStatement pstmt, int index, Timestamp param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.TIMESTAMP);
		}
		else
		{
			pstmt.setTimestamp(index, param);
		}
	}

	public static void setNullTimestamp(PrintableStatement pstmt, int index, Timestamp param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.TIMESTAMP);
		}
		else
		{
			pstmt.setTimestamp(index, param);
		}
	}

	/**
	 * A null Date is bound as DATE NULL; otherwise it is passed through unchanged.
	 */
	public static void setNullDate(PreparedStatement pstmt, int index, Date param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.DATE);
		}
		else
		{
			pstmt.setDate(index, param);
		}
	}

	public static void setNullDate(PrintableStatement pstmt, int index, Date param) throws SQLException
	{
		if (param == null)
		{
			pstmt.setNull(index, Types.DATE);
		}
		else
		{
			pstmt.setDate(index, param);
		}
	}

	/**
	 * A failed rollback is logged as a warning and swallowed, so the caller gets no signal that it
	 * failed.
	 */
	public static void rollback(Connection conn)
	{
		try
		{
			if (conn != null)
			{
				conn.rollback();
			}
		}
		catch (SQLException ex)
		{
			LoggerFactory.instance().getLogger(CAT).warn("Unable to roll back transaction.", ex);
		}
	}

	public static void close(Connection conn)
	{
		try
		{
			if (conn != null)
			{
				conn.close();
				// This only clears the local parameter; the caller's variable still refers to the
				// closed connection.
				conn = null;
			}
		}
		catch (SQLException ex)
		{
			LoggerFactory.instance().getLogger(CAT).warn("Unable to close connection.", ex);
		}
	}

	public static void close(Statement stmt)
	{
		try
		{
			if (stmt != null)
			{
				stmt.close();
				stmt = null;
			}
		}
		catch (SQLException ex)
		{
			LoggerFactory.instance().getLogger(CAT).warn("Unable to close statement.", ex);
		}
	}

	public static void close(ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
				rs = null;
			}
		}
		catch (SQLException ex)
		{
			LoggerFactory.instance().getLogger(CAT).warn("Unable to close resultset.", ex);
		}
	}

	public static void close(Connection conn, Statement stmt)
	{
		// The statement is closed before the connection that created it.
		close(stmt);
		close(conn);
	}

	public static void close(Statement stmt, ResultSet rs)
	{
		// A failure closing the result set is logged and does not stop the statement from being
		// closed.
		close(rs);
		close(stmt);
	}

	public static void close(Connection conn, Statement stmt, ResultSet rs)
	{
		// Closes in dependency order: result set, then statement, then connection.
		close(rs);
		close(stmt);
		close(conn);
	}
}
