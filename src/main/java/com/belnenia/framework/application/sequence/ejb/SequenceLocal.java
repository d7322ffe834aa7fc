/*
 * Local view of one sequence, which its home finds by a String name.
 */
package com.belnenia.framework.application.sequence.ejb;

import javax.ejb.EJBLocalObject;

/**
 * <br>Description : SequenceLocal
*/
public interface SequenceLocal extends EJBLocalObject {


/**
 * The caller passes the step on each call.
 */
public long getCount(int step);

}
