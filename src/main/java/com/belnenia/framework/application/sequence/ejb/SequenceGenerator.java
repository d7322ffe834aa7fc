/*
 * Remote EJB client view of the generator, reachable from other JVMs.
 */
package com.belnenia.framework.application.sequence.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <br>Description : Remote Interface SequenceGenerator
*/
public interface SequenceGenerator extends EJBObject{



          /**
           * Returns a long for the given key; transport failures surface as RemoteException.
           */
          public long getCount(String sequenceKey) throws RemoteException ;

        }
