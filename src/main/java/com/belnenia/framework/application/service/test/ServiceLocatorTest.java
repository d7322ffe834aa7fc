package com.belnenia.framework.application.service.test;

import com.belnenia.framework.application.service.ServiceLocator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A test case for <code>ServiceLocator</code>
 */
public class ServiceLocatorTest extends TestCase {
	/**
	 * Main method
	 * @param args method arguements
	 */
	public static void main(String[] args) {
		
		TestRunner.run(suite());

	}

	/**
	 * Constructor for ServiceLocatorTest.
	 * @param name testname
	 */
	public ServiceLocatorTest(String name) {
		super(name);
	}
	
	/**
	 * Test case for forming a ServiceLocator object by
	 * passing user defined properties
	 */
	public void testUserLocator() {
		try {
			String jndiFactory = "weblogic.jndi.WLInitialContextFactory";
			String jndiURL = "t3://localhost:7001";
			
			// The factory and URL are passed directly, so this test needs a WebLogic server
			// reachable on localhost port 7001.
			ServiceLocator sl = ServiceLocator.getUserLocator(jndiFactory,jndiURL);
			// The returned service is discarded; the test passes only if this lookup throws
			// nothing.
			sl.getService("jms/OrderTradeXAConnectionFactory");
			this.assertTrue(sl != null);
		} catch (Exception e)
			{
			e.printStackTrace();
			this.assertTrue(false);
		}
	}
	
	/**
	 * Test case for getting a default ServiceLocator object
	 */
	public void testDefaultLocator() {
		System.out.println("IN TEST");
		try {
			// The default locator is built without explicit properties, so it depends on whatever
			// JNDI settings the runtime supplies.
			ServiceLocator sl = ServiceLocator.getDefaultLocator();
			sl.getService("jms/OrderTradeXAConnectionFactory");
			this.assertTrue(sl != null);
		} catch (Exception e)
			{
			e.printStackTrace();
			// Any lookup exception is reported as a failure rather than propagated.
			this.assertTrue(false);
		}
	}
	
	protected void tearDown() {

	}

	protected void setup() {

	}

	public static Test suite() {
		return new TestSuite(ServiceLocatorTest.class);
	}
}
