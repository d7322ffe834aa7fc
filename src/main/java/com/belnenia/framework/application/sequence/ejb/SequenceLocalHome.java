/*
 * Local home for sequences keyed by a String name, used to find existing ones or create new ones.
 */
package com.belnenia.framework.application.sequence.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * <br>Description : SequenceLocalHome
*/
public interface  SequenceLocalHome extends EJBLocalHome {



/**
 * Lookup name in the caller's java:comp/env context.
 */
public static final String COMP_NAME="java:comp/env/ejb/" + "Sequence";

/**
 * The same name without the environment prefix.
 */
public static final String JNDI_NAME="Sequence";


/**
 * Looks up the sequence whose primary key is the given name and throws FinderException if the
 * lookup fails.
 */
public SequenceLocal findByPrimaryKey(String name)
throws FinderException;

/**
 * Creates a new sequence under the given name and throws CreateException on failure.
 */
public SequenceLocal create(String name) throws CreateException;


}
