/*
 * ping answers "pong " followed by its argument, so "hi" gives "pong hi"; Home.create returns the
 * Remote view through which callers reach it, and the lifecycle callbacks keep no state and do
 * nothing.
 */
package com.belnenia.framework.platform;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * An EJB 2.1 session bean of the tests, for BizServiceLocator.
 */
public class PingBean implements SessionBean {

    public interface Home extends EJBHome {
        Remote create() throws CreateException, RemoteException;
    }

    public interface Remote extends EJBObject {
        String ping(String text) throws RemoteException;
    }

    public String ping(String text) {
        return "pong " + text;
    }

    public void ejbCreate() {
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
