/*
 * Same-JVM client view of the generator.
 */
package com.belnenia.framework.application.sequence.ejb;

import javax.ejb.EJBLocalObject;

/**
 * <br>Description : SequenceGeneratorLocal
*/
public interface SequenceGeneratorLocal extends EJBLocalObject {


/**
 * Same call as the remote view, but without RemoteException.
 */
public long getCount(String sequenceKey);

}
