/*
 * Runs a JUnit test that asks the BizServiceLocator singleton for the local home of the class held
 * in ejbClass and asserts that the result is non-null. The main method runs the suite built from
 * this class's test methods through the text runner.
 */
package com.belnenia.framework.application.service.test;

import com.belnenia.framework.application.service.BizServiceLocator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A test case for <code>BizServiceLocator</code>
 * 
 */
public class BizServiceLocatorTest extends TestCase {

	private Class ejbClass = null;

	/**
	 * Main method
	 * @param args method arguements
	 */
	public static void main(String[] args) {
		
		TestRunner.run(suite());

	}

	/**
	 * Constructor for BizServiceLocatorTest.
	 * @param name testname
	 */
	public BizServiceLocatorTest(String name) {
		super(name);
	}
	
	/**
	 * Test case for <code>BizServiceLocator.lookupLocalHome()</code>
	 */
	public void testLookupLocalHome() {
		System.out.println("IN TEST");
		try {
			Object ejbHome = BizServiceLocator.instance().lookupLocalHome(ejbClass);
			this.assertTrue(ejbHome != null);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Catching Exception here turns any lookup error into a failed assertion rather than a
			// test error, after printing its stack trace.
			this.assertTrue(false);
		}
	}
	
	protected void tearDown() {

	}

	protected void setup() {

	}

	public static Test suite() {
		return new TestSuite(BizServiceLocatorTest.class);
	}
}
