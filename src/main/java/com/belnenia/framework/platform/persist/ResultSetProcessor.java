package com.belnenia.framework.platform.persist;

import java.sql.ResultSet;

/**
 * Turns the rows of a result set into an array of objects.
 */
public interface ResultSetProcessor
{
	public Object[] process(ResultSet rs) throws DBException;
}
