package com.belnenia.framework.platform.ejb;

import javax.ejb.EJBLocalHome;

/**
 * The superinterface for all SessionBean or EntityBean Home Interfaces with
 * local client view of common business methods used by the Belnenia project.
 */
public interface BelneniaLocalHome extends EJBLocalHome {
}
