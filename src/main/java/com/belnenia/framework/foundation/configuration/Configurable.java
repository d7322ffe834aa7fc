package com.belnenia.framework.foundation.configuration;

/**
 * Key/value access to a configuration resource; the key format depends on the implementation.
 */
public interface Configurable {
	/**
	 * Gets the value for the key as a String.
	 * @param key String
	 * @return String
	 */
	String getValue(String key);

	/**
	 * Gets the value for the key as a String, but return
	 * defaultValue instead of null.
	 *
	 */
	String getValue(String key, String defaultValue);

	/**
	 * Gets the value for the key as a String array.
	 * @param key String
	 * @return String[]
	 */
	String[] getValues(String key);

	/**
	 * Gets the values for the key as a String
	 * array, but return defaultValues instead of
	 * null.
	 */
	String[] getValues(String key, String[] defaultValue);

	/**
	 * Gets simple file name of the resource.
	 * @return String
	 */
	String getFileName();

}
