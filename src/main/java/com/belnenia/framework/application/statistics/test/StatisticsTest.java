package com.belnenia.framework.application.statistics.test;

import com.belnenia.framework.application.statistics.Statistics;
import com.belnenia.framework.application.statistics.StatisticsManager;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A test case for <code>Statistics</code>
 *
 */
public class StatisticsTest extends TestCase {
	/**
	 * Main method
	 * @param args method arguements
	 */
	public static void main(String[] args) {
		
		TestRunner.run(suite());

	}

	/**
	 * Constructor for StatisticsTest.
	 * @param name testname
	 */
	public StatisticsTest(String name) {
		super(name);
	}
	
	/**
	 * Test case for <code>Statistics</code>
	 */
	public void testStats() {
		try {
			// The statistic is created on first request, so no setup is needed.
			Statistics stat = StatisticsManager.instance().getStatistic("stat1");
			stat.update("A1",2L);
			System.out.println(stat.printStats());
			
		} catch (Exception e)
		{
			// Exceptions are only printed, so this test passes even when update or printStats
			// fails.
			e.printStackTrace();
		}
	}

	protected void tearDown() {

	}

	protected void setup() {

	}

	public static Test suite() {
		return new TestSuite(StatisticsTest.class);
	}
}
