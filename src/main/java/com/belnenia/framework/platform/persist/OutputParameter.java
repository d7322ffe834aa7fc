package com.belnenia.framework.platform.persist;

/**
 * An output parameter of a stored procedure call.
 */
public class OutputParameter extends SqlParameter
{
	/**
	 * Adds nothing to SqlParameter; only this class marks the parameter as an output.
	 */
	public OutputParameter(String name, int type)
	{
		super(name, type);
	}
}
