package com.belnenia.framework.platform.persist;

import java.util.Map;

/**
 * <code>com.belnenia.framework.platform.persist.Persistable<code>
 * <p>
 * Persistable is the top interface in the persistance framework. 
 * Any object which wants to be taken care by the framework must implement this interface.
 * </p>
 */
public interface Persistable
{
	/**
	 * The framework reads and restores an object's state through this property map.
	 */
	Map getProperties();

	void setProperties(Map properties);
}
