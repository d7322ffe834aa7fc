package com.belnenia.framework.platform.ejb;

import javax.ejb.EJBLocalObject;

/**
 * The superinterface for all SessionBean or EntityBean Interfaces with
 * a local client view of common business methods used by the Belnenia project.
 */
public interface BelneniaLocal extends EJBLocalObject {
}
