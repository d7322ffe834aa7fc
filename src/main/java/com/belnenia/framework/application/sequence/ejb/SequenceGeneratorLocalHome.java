/*
 * Local home that hands out SequenceGeneratorLocal references within the same JVM.
 */
package com.belnenia.framework.application.sequence.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <br>Description : SequenceGeneratorLocalHome
 */
public interface SequenceGeneratorLocalHome extends EJBLocalHome {

    /**
     * Lookup name for the local reference in java:comp/env.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/" +
        "SequenceGeneratorLocal";

    /**
     * The same local name without the environment prefix.
     */
    public static final String JNDI_NAME = "SequenceGeneratorLocal";


    /**
     * Takes no arguments and declares only CreateException, because local calls throw no
     * RemoteException.
     */
    public SequenceGeneratorLocal create() throws CreateException;
}
