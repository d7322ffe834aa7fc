package com.belnenia.framework.foundation.configuration;

import java.util.EventListener;
import java.util.EventObject;

/**
 * This interface handles the Configuration event.
 */
public interface ConfigurationListener extends EventListener {
	/**
	 * This interface is invoked by the event originator to 
	 * inform all the source that configs have changed.
	 */
	public void handleEvent(EventObject event);
}
