package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Helpers for writing and reading Oracle CLOB and BLOB columns.
 */
public class OracleBlobUtil
{
	private static final String CAT = "com.belnenia.framework.platform.persist.OracleBlobUtil";
	/**
	 * Selects the clob column for update and writes the given value into it as ASCII.
	 * 
	 * @param conn
	 * @param columnName
	 * @param fromClause
	 * @param whereClause
	 * @param filters parameters bound to the where clause, may be null
	 * @param clobValue
	 * @return the length of the written value
	 */
	public static int updateClob(Connection conn, String columnName, String fromClause, String whereClause,
			Object[] filters, String clobValue) throws SQLException
	{
		// Only filters are bound. Column, from and where parts are pasted in, so whereClause must
		// carry its own WHERE keyword. FOR UPDATE locks the row so its CLOB can be written.
		String sql = "SELECT " + columnName + " FROM " + fromClause + " " + whereClause + " for update";
		LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("Update Clob Statement: " + sql);

		// Auto-commit is turned off so the row lock and the write share one transaction. If it was
		// on before, restoring it in finally commits that transaction, and a failed write is
		// rolled back first; otherwise the caller must commit.
		boolean oldAuto = conn.getAutoCommit();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			conn.setAutoCommit(false);
			
			pstmt = conn.prepareStatement(sql);

			// set parameters
			for (int i = 0; filters != null && i < filters.length; i++)
			{
				// Filters bind to placeholders 1, 2, ... in array order.
				pstmt.setObject(i + 1, filters[i]);
			}

			rs = pstmt.executeQuery();

			// Only the first matching row is written, and no match throws TFSystemException.
			if (rs.next())
			{
				Clob clob = (Clob) rs.getObject(1);
				OutputStream stream = null;
				try
				{
					// Needs the Oracle driver's CLOB class. Characters outside ASCII cannot be
					// encoded and are written as replacement bytes.
					stream = ((CLOB) clob).getAsciiOutputStream();
					byte[] bytes = clobValue.getBytes("ASCII");
					stream.write(bytes);
					stream.flush();
					LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("Written clob data. length:" + bytes.length);
				}
				catch (java.io.IOException ex)
				{
					LoggerFactory.instance().getLogger(OracleBlobUtil.class).error("Error while writing clob", ex);
					if (oldAuto) conn.rollback();
					throw new TFSystemException("Error while writing clob", ex);
				}
				finally
				{
					if (stream != null)
					{
						try
						{
							stream.close();
						}
						catch (IOException ioe)
						{
						}
					}
				}
			}
			else
			{
				LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("No records matched the criteria");
				throw new TFSystemException("No record found for updating clob");
			}

			// This is the character count, which equals the bytes written because ASCII uses one
			// byte per character.
			return clobValue.length();
		}
		finally
		{
			SQLUtil.close(pstmt, rs);
			conn.setAutoCommit(oldAuto);
		}
	}

	/**
	 * Same steps as updateClob, but writes the raw bytes to the Oracle BLOB and returns their
	 * count.
	 */
	public static int updateBlob(Connection connection, String columnName, String fromClause, String whereClause,
			Object[] filters, byte[] blobValue) throws SQLException
	{
		String sql = "SELECT " + columnName + " FROM " + fromClause + " " + whereClause + " for update";
		LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("Update Blob statement: \n" + sql);

		boolean oldAuto = connection.getAutoCommit();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			connection.setAutoCommit(false);
			stmt = connection.prepareStatement(sql);

			// set parameters
			for (int i = 0; filters != null && i < filters.length; i++)
			{
				stmt.setObject(i + 1, filters[i]);
			}

			rs = stmt.executeQuery();
			if (rs.next())
			{
				Blob blob = (Blob) rs.getObject(1);
				OutputStream stream = null;
				try
				{
					stream = ((BLOB) blob).getBinaryOutputStream();
					stream.write(blobValue);
					stream.flush();
					LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("Written blob data. length:" + blobValue.length);
				}
				catch (java.io.IOException ex)
				{
					LoggerFactory.instance().getLogger(OracleBlobUtil.class).error("Error while writing blob", ex);
					if (oldAuto) connection.rollback();
					throw new TFSystemException("Error while writing blob", ex);
				}
				finally
				{
					if (stream != null)
					{
						try
						{
							stream.close();
						}
						catch (IOException ioe)
						{
						}
					}
				}
			}
			else
			{
				LoggerFactory.instance().getLogger(OracleBlobUtil.class).debug("No records matched the criteria");
				throw new TFSystemException("No record found for  updating blob");
			}

			return blobValue.length;
		}
		finally
		{
			SQLUtil.close(stmt, rs);
			connection.setAutoCommit(oldAuto);
		}
	}

	public static String extract(Clob clob) throws SQLException
	{
		// JDBC LOB positions start at 1. The whole value is read into memory, with its length cast
		// to int.
		return clob.getSubString(1, (int) clob.length());
	}

	public static byte[] extract(Blob blob) throws SQLException
	{
		return blob.getBytes(1, (int) blob.length());
	}
}
