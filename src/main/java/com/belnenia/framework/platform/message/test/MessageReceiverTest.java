package com.belnenia.framework.platform.message.test;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.platform.message.MessageReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This is a test receiver, it listens to a queue and prints a marker line
 * to the console for every message received.
 *  
 * @see MessageReceiver
 */

public class MessageReceiverTest extends MessageReceiver {
	/**
	 * Prints a marker line to the console for each received message.
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	public void onMessage(Message m) {
		System.out.println("HERE");
	}

	/**
	 * Prints a marker line to the console when an exception is reported.
	 * @see javax.jms.ExceptionListener#onException(javax.jms.JMSException)
	 */
	public void onException(JMSException exception) {
		System.out.println("HERE2");
	}

	/*
	 * Constructor
	 * @param factoryType the type of connection facotry, i.e. javax.jms.QueueConnectionFactory or javax.jms.TopicConnectionFactory.
	 * @param destinationType the name of the topic or queue where messages will sent to.
	 */
	public MessageReceiverTest(String factoryType, String destinationType) {
		super(factoryType, destinationType);
	}
	
	/**
	 * Test JMS
	 * @param args
	 */
	public static void main(String[] args) {
		try {			
			System.out.println("\nRetailer application started.\n");

			// The factory type and destination name must match what the JNDI server at the given
			// URL binds; lookup happens in startService.
			MessageReceiver retailer = new MessageReceiverTest("javax.jms.QueueConnectionFactory", "MyJMSQueue");
			ServiceLocator loc = ServiceLocator.getUserLocator(
					"weblogic.jndi.WLInitialContextFactory",
					"t3://localhost:7001");
			retailer.setServiceLocator(loc);
			// Start only after the locator is set, since the service needs it to find the factory
			// and queue.
			retailer.startService();

			// Stay resident until the user enters 'unsubscribe' or the input ends.
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			// Blocks on standard input so the JVM stays alive while messages arrive on the
			// listener; System.exit is the only way out of this loop.
			while (true) {
                String st = reader.readLine();
                // A null line means the input stream ended, so the program exits rather than
                // spinning on repeated nulls.
                if (st == null) {
                    System.exit(0);
                } else if (st.equalsIgnoreCase("unsubscribe")) {
                    System.exit(0);
                }
			}

		} catch (Exception e) {
			// Setup failures are only printed, so main returns normally and the process may end
			// without having received anything.
			e.printStackTrace();
		}
	}
}
