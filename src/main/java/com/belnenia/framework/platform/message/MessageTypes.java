/*
 * Fixed set of message kinds, each a singleton constant told apart only by object identity.
 */
package com.belnenia.framework.platform.message;

public class MessageTypes {
	
	// MapMessage
	public static final MessageTypes Map = new MessageTypes();

	// TextMessage
	public static final MessageTypes Text = new MessageTypes();

	// BytesMessage
	public static final MessageTypes Bytes = new MessageTypes();

	// StreamMessage
	public static final MessageTypes Stream = new MessageTypes();
	
	// ObjectMessage
	public static final MessageTypes Object = new MessageTypes();
	
	/**
	 * Private, so no code outside this class can create instances beyond the five constants.
	 */
	private MessageTypes() {}
}
