/*
 * Aggregates long samples per String key into four-slot arrays held in a TreeMap, so printStats
 * lists keys in sorted order. Every method is synchronized on the instance, so no reader sees an
 * array halfway through an update. A key with no samples reads as 0, and the average is the total
 * divided by the count in integer division.
 */
package com.belnenia.framework.application.statistics;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps count, total, maximum and minimum of the values given for each key.
 */
public class StatisticsImpl implements Statistics {

	/* key -> long[] {count, total, max, min} */
	private final Map figures = new TreeMap();

	public synchronized void update(String key, long value) {
		long[] f = (long[]) figures.get(key);
		if (f == null) {
			// The first sample sets count to 1 and total, max and min to the value, so later max
			// and min compare against a real sample and not against 0.
			figures.put(key, new long[] {1, value, value, value});
		} else {
			f[0]++;
			f[1] += value;
			f[2] = Math.max(f[2], value);
			f[3] = Math.min(f[3], value);
		}
	}

	public synchronized long getAverage(String key) {
		long[] f = (long[]) figures.get(key);
		// The division truncates: samples 3 and 4 give total 7 and count 2, so the average is 3. A
		// stored key always has a count of at least 1.
		return f == null ? 0 : f[1] / f[0];
	}

	public synchronized long getMax(String key) {
		long[] f = (long[]) figures.get(key);
		return f == null ? 0 : f[2];
	}

	public synchronized long getMin(String key) {
		long[] f = (long[]) figures.get(key);
		return f == null ? 0 : f[3];
	}

	public synchronized void clear(String key) {
		// After clearing, the getters report 0 for this key again until it gets a new sample.
		figures.remove(key);
	}

	public synchronized void clearAll() {
		figures.clear();
	}

	/**
	 * An HTML table, one row a key, printed inside the statistics page.
	 */
	public synchronized String printStats() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<table border=\"1\"><tr><th>Key</th><th>Count</th>")
		      .append("<th>Average</th><th>Max</th><th>Min</th></tr>");
		// Iterating the TreeMap yields the keys in natural String order, which sets the row order
		// of the table.
		for (Iterator i = figures.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			long[] f = (long[]) e.getValue();
			buffer.append("<tr><td>").append(e.getKey())
			      .append("</td><td>").append(f[0])
			      .append("</td><td>").append(f[1] / f[0])
			      .append("</td><td>").append(f[2])
			      .append("</td><td>").append(f[3]).append("</td></tr>");
		}
		return buffer.append("</table>").toString();
	}
}
