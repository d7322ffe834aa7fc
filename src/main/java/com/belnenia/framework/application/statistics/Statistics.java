/*
 * Contract for per-key numeric statistics: update records values, which per-key averages, maxima
 * and minima then summarize.
 */
package com.belnenia.framework.application.statistics;

public interface Statistics
{
	void  update(String key, long value);
	long  getAverage(String key);
	long  getMax(String key);
	long  getMin(String key);
	void  clear(String key);
	void  clearAll();
	String printStats();
}
