/*
 * Sends each line typed on standard input as a message to a named queue: the MessageSender gets a
 * service locator for a local naming server and is started before the loop begins.
 */
package com.belnenia.framework.platform.message.test;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.platform.message.MessageSender;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MessageSenderTest {
	/*
	 * Test MessageSender
	 */
	public static void main(String[] args) {
		try {
			MessageSender sender = new MessageSender("javax.jms.QueueConnectionFactory", "MyJMSQueue");
			sender.createTextMessage();
			ServiceLocator loc = ServiceLocator.getUserLocator(
					"weblogic.jndi.WLInitialContextFactory",
					"t3://localhost:7001");
			sender.setServiceLocator(loc);
			sender.startService();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(System.in));
			while (true) {
				String st = reader.readLine();
				if (st == null) {
					System.exit(0);
				} else if (st.equalsIgnoreCase("exit")) {
					System.exit(0);
				}
				sender.send(st, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
