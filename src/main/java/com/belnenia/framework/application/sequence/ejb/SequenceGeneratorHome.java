/*
 * Remote home that clients look up through JNDI to get SequenceGenerator references.
 */
package com.belnenia.framework.application.sequence.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <br>Description : Home interface for SequenceGenerator
*/
public interface  SequenceGeneratorHome extends EJBHome{


/**
 * Lookup name inside the caller's java:comp/env naming context.
 */
public static final String COMP_NAME="java:comp/env/ejb/" + "SequenceGenerator";

/**
 * The same name without the environment prefix.
 */
public static final String JNDI_NAME="SequenceGenerator";



/**
 * Takes no arguments and may fail with CreateException or RemoteException.
 */
public SequenceGenerator create() throws CreateException, RemoteException;
 }
