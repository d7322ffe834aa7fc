package com.belnenia.framework.platform.ejb;

import javax.ejb.EJBObject;

/**
 * The superinterface for all SessionBean or EntityBean Interfaces with
 * a remote client view of common business methods used by the Belnenia project.
 */
public interface BelneniaRemote extends EJBObject{
}
