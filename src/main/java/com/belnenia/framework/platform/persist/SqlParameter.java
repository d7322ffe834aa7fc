package com.belnenia.framework.platform.persist;

/**
 * A declared parameter of a stored procedure call: its name and its java.sql.Types type.
 */
public class SqlParameter
{
	private String name;
	private int sqlType;

	public SqlParameter(String name, int sqlType)
	{
		this.name = name;
		// sqlType is meant to hold a java.sql.Types constant. It is not checked.
		this.sqlType = sqlType;
	}

	public String getName()
	{
		return name;
	}

	public int getSqlType()
	{
		return sqlType;
	}
}
