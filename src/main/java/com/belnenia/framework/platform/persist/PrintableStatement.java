package com.belnenia.framework.platform.persist;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * This object is a wrapper to the <code>PreparedStatement</code> It should be
 * used opposed to <code>PreparedStatement</code> if the SQL string
 * associated with the <code>PrintableStatement</code> needs to be
 * resolved with the values inserted via <code>setXXXX()</code> methods.
 * 
 */
public class PrintableStatement
{

	private static final String delim = "?";

	private String sql = null;

	private PreparedStatement stmt = null;

	/**
	 * Text pieces and parameter values alternate; tokenizeStatement fixes which slots hold which.
	 */
	private String tokenizedSQL[] = null;

	private boolean isParamFirst = false;

	/**
	 * Creates a printable wrapper for the given statement.
	 * 
	 * @param sql
	 *            SQL string to be used in the PreparedStatement.
	 * @param stmt
	 *            <code>PreparedStatement</code> to be wrapped.
	 */
	public PrintableStatement(String sql, PreparedStatement stmt)
	{
		this.sql = sql;
		this.stmt = stmt;
		tokenizedSQL = tokenizeStatement(sql);
	}

	/**
	 * n text pieces have n-1 placeholders between them, plus one more slot each for a leading or
	 * trailing "?". For example, "a=? and b=?" gives pieces "a=" and " and b=", so 2*2-1+1 = 4
	 * slots: [a=, p1, and b=, p2].
	 */
	private String[] tokenizeStatement(String sql)
	{
		String[] ret = null;
		// StringTokenizer skips empty tokens, so "??" counts as one boundary and the slots no
		// longer match. Placeholders must be separated by text.
		StringTokenizer st = new StringTokenizer(sql, delim);
		int totalTokens = st.countTokens();
		totalTokens = totalTokens * 2 - 1;
		if (sql.startsWith(delim))
		{ // we need to adjust the length for array creation
			totalTokens++;
			isParamFirst = true;
		}
		if (sql.endsWith(delim))
		{
			totalTokens++;
		}
		ret = new String[totalTokens];
		for (int i = (isParamFirst ? 1 : 0); i < ret.length && st.hasMoreTokens(); i += 2)
		{
			ret[i] = st.nextToken();
		}
		return ret;
	}

	private void set(int index, String value)
	{
		// Maps the 1-based JDBC index to its slot. Index 2 goes to slot 3, or to slot 2 when the
		// SQL starts with "?".
		tokenizedSQL[index * 2 - (isParamFirst ? 2 : 1)] = value;
	}

	private void clearParams()
	{
		// Only placeholder slots are cleared; text slots are kept.
		for (int i = (isParamFirst ? 0 : 1); i < tokenizedSQL.length; i += 2)
		{
			tokenizedSQL[i] = null;
		}
	}

	/**
	 * In addition to the SQL string it contains all the parameters set via the
	 * <code>setXXX(int index, xxxx value)</code> methods
	 * 
	 * @return SQL string with all the parameters resolved
	 */
	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < tokenizedSQL.length; i++)
		{
			// Unset parameters print as "null", since StringBuffer appends a null String that way.
			ret.append(tokenizedSQL[i]);
		}
		return ret.toString();
	}

	/**
	 * @see PreparedStatement#clearParameters()
	 */
	public void clearParameters() throws SQLException
	{
		stmt.clearParameters();
		clearParams();
	}

	/**
	 * Returns the real <code>PreparedStatement</code> wrapped by this class.
	 * 
	 * @return the wrapped statement
	 */
	public PreparedStatement getPreparedStatement()
	{
		return stmt;
	}
	
	/**
	 * @see PreparedStatement#setNull(int, int)
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		// The real statement is set first, so a JDBC failure leaves the printed text unchanged.
		stmt.setNull(parameterIndex, sqlType);
		set(parameterIndex, "null");
	}

	/**
	 * @see PreparedStatement#setBoolean(int, boolean)
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		stmt.setBoolean(parameterIndex, x);
		set(parameterIndex, String.valueOf(x));
	}

	/**
	 * @see PreparedStatement#setByte(int, byte)
	 */
	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		stmt.setByte(parameterIndex, x);
		set(parameterIndex, Byte.toString(x));
	}

	/**
	 * @see PreparedStatement#setDate(int, java.sql.Date)
	 */
	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException
	{
		stmt.setDate(parameterIndex, x);
		set(parameterIndex, String.valueOf(x));
	}

	/**
	 * @see PreparedStatement#setDouble(int, double)
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		stmt.setDouble(parameterIndex, x);
		set(parameterIndex, Double.toString(x));
	}

	/**
	 * @see PreparedStatement#setFloat(int, float)
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		stmt.setFloat(parameterIndex, x);
		set(parameterIndex, Float.toString(x));
	}

	/**
	 * @see PreparedStatement#setInt(int, int)
	 */
	public void setInt(int parameterIndex, int x) throws SQLException
	{
		stmt.setInt(parameterIndex, x);
		set(parameterIndex, Integer.toString(x));
	}

	/**
	 * @see PreparedStatement#setLong(int, long)
	 */
	public void setLong(int parameterIndex, long x) throws SQLException
	{
		stmt.setLong(parameterIndex, x);
		set(parameterIndex, Long.toString(x));
	}

	/**
	 * @see PreparedStatement#setObject(int, java.lang.Object)
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		// A null x is printed as null.
		stmt.setObject(parameterIndex, x);
		set(parameterIndex, String.valueOf(x));
	}

	/**
	 * @see PreparedStatement#setShort(int, short)
	 */
	public void setShort(int parameterIndex, short x) throws SQLException
	{
		stmt.setShort(parameterIndex, x);
		set(parameterIndex, Short.toString(x));
	}

	/**
	 * @see PreparedStatement#setString(int, java.lang.String)
	 */
	public void setString(int parameterIndex, String x) throws SQLException
	{
		// The quotes are added only to the printed text; the statement binds x unchanged.
		stmt.setString(parameterIndex, x);
		set(parameterIndex, "'" + x + "'");
	}

	/**
	 * @see PreparedStatement#setBytes(int, byte[])
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		// Decoded with the platform default charset, for display only.
		stmt.setBytes(parameterIndex, x);
		set(parameterIndex, x == null ? "null" : new String(x));
	}

	/**
	 * @see PreparedStatement#setTimestamp(int, java.sql.Timestamp)
	 */
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		stmt.setTimestamp(parameterIndex, x);
		set(parameterIndex, String.valueOf(x));
	}

	/**
	 * @see PreparedStatement#setTime(int, java.sql.Time)
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		stmt.setTime(parameterIndex, x);
		set(parameterIndex, String.valueOf(x));
	}

}
