package com.belnenia.framework.application.statistics;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *This <code>StatisticsManager</code> class keeps the entire list of 
 *organized statistics information and provides a single interface 
 *for client applications or components to obtain the desired 
 *statistics data. 
 */
final public class StatisticsManager {

	/* the single instance of this class */
	private static final StatisticsManager instance =
			new StatisticsManager();
	/**
	 * The table is static, so every statistic lives for the life of the class loader and is shared
	 * by all callers.
	 */
	private static Hashtable statsTable = new Hashtable();

	/**
	 * Constructor for StatisticsManager.
	 */
	protected StatisticsManager() {
		/*defeat instantiation*/
	}

	/**
	 * Access method to obtain the single instance of this class.
	 * @return StatisticsManager the single instance of this class
	 */
	public static StatisticsManager instance() {
		return instance;
	}
	
	/**
	 * Returns a <code>Statistics</code> instance corresponding 
	 * to the specified statistics object.
	 * This is a convenience method that enables the caller to obtain a 
	 * <code>Statistics</code> instance without actually creating it first.
	 * 
	 * @param statName String of the statistics name
	 * @return Statistics the corresponding statistics instance
	 */
	public Statistics getStatistic(String statName) {
		Statistics stats = (Statistics)statsTable.get(statName);
		if (stats != null) {
			return stats;
		}
		// The check and the put are two separate Hashtable calls, so two threads asking for a new
		// name at the same moment can each create an instance.
		StatisticsImpl newstats = new StatisticsImpl();
		statsTable.put(statName, newstats);

		return newstats;
	}
	
	/**
	 * Returns null rather than an empty array when no statistic has been registered yet.
	 */
	public Statistics[] getStatistics() {
		Statistics[] stats = null;
		int cnt = statsTable.size();
		if (cnt > 0) {
            int pos = 0;
			stats = new Statistics[cnt];
            // The order follows Hashtable key enumeration, not the order in which statistics were
            // registered.
            Enumeration keys = statsTable.keys();
            while (keys.hasMoreElements()) {
                String name = (String)keys.nextElement();
                stats[pos++] =
                    (Statistics)statsTable.get(name);
            }		
		}
		return stats;
	}

}
