package com.belnenia.framework.platform.ejb;

import javax.ejb.EJBHome;

/**
 * The superinterface for all SessionBean or EntityBean Home Interfaces with
 * a remote client view of common business methods used by the Belnenia project.
 */
public interface BelneniaHome extends EJBHome {
}
