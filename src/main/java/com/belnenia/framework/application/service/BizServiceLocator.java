/*
 * Finds EJB services by JNDI name. Home lookups go through the shared default ServiceLocator,
 * which caches what it finds, and narrow the result to the requested home class. Object lookups
 * then call that home's no-argument create method by reflection. getIdentity and getService turn a
 * bean's handle into a string and back, so a service reference can be passed around as text and
 * reopened later. One lazily created instance is shared through instance().
 */
package com.belnenia.framework.application.service;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.PortableRemoteObject;

public class BizServiceLocator {
    /**
     * Reference to Singleton instance of Locator
     */
    private static BizServiceLocator instance = null;

    private Logger logger = LoggerFactory.instance().getLogger(this);

    /**
     * Constructs and returns a Locator object
     */
    protected BizServiceLocator() {
    }

    /**
     * Checks without locking first, and only enters the synchronized createInstance when no
     * instance exists; createInstance checks again, so two racing first callers still end up with
     * one instance.
     */
    public static BizServiceLocator instance() {
        if (BizServiceLocator.instance == null) {
            BizServiceLocator.createInstance();
        }
        return BizServiceLocator.instance;
    }

    private static synchronized void createInstance() {
        if (BizServiceLocator.instance == null) {
            BizServiceLocator.instance = new BizServiceLocator();
        }
    }

    /**
     * This method returns Service (EJBObject) instance corresponding to given serialized identity.
     */
    public EJBObject getService(String serviceIdentity) {
        EJBObject service = null;
        ByteArrayInputStream byteInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, which reverses the
            // encoding in getIdentity; a string that getIdentity did not produce fails to
            // deserialize and lands in the catch below.
            byte[] bytes = serviceIdentity.getBytes("ISO-8859-1");
            byteInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteInputStream);
            Handle handle = (Handle) objectInputStream.readObject();
            service = handle.getEJBObject();
        } catch (Exception e) {
            logger.warn("Unable to get service: " + serviceIdentity, e);
            throw new ServiceLocatorException("Unable to get service.", e);
        } finally {
            if (byteInputStream != null) {
                try {
                    byteInputStream.close();
                } catch (IOException e) {
                    logger.warn("IOException ", e);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    logger.warn("IOException ", e);
                }
            }
        }
        return service;
    }
    /**
     * This method returns Service (EJBObject) serialized identity.
     */
    public String getIdentity(EJBObject service) {
        // Stays null when serialization fails, because the exception is only logged and not
        // rethrown, so callers must check the result for null.
        String identity = null;
        // Outputs
        ByteArrayOutputStream byteOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            byteOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            // Serializes the bean's handle rather than the bean itself; a null service fails here
            // and also yields a null identity.
            objectOutputStream.writeObject(service.getHandle());

            byte[] bytes = byteOutputStream.toByteArray();
            // Each byte becomes exactly one char under ISO-8859-1, so getService can recover the
            // same bytes from this string.
            identity = new String(bytes, "ISO-8859-1");
        } catch (Exception e) {
            logger.warn(
                "Exception in getIdentity " + service,
                e);
        } finally {
            if (byteOutputStream != null) {
                try {
                    byteOutputStream.close();
                } catch (IOException e) {
                    logger.warn("IOException ", e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    logger.warn("IOException ", e);
                }
            }
        }

        return identity;
    }
    public EJBLocalObject lookupLocalObject(Class c) {
        // Uses the fully qualified class name as the JNDI name, so the home must be bound under
        // that name.
        return lookupLocalObject(c.getName(), c);
    }
    public EJBLocalObject lookupLocalObject(String jndiName, Class c) {
        Object obj = null;
        try {
            EJBLocalHome ejb_local_home = lookupLocalHome(jndiName, c);

            // Reflection implementation
            Class[] argTypes = new Class[0];
            // getDeclaredMethod finds only a create method declared on the home's own runtime
            // class, not an inherited one; if none is found, a ServiceLocatorException is thrown.
            Method m = ejb_local_home.getClass().getDeclaredMethod("create", argTypes);
            Object[] args = new Object[0];
            // An exception thrown inside create arrives wrapped in InvocationTargetException and
            // is rewrapped below as ServiceLocatorException.
            obj = m.invoke(ejb_local_home, args);

        } catch (NoSuchMethodException nsme) {
            throw new ServiceLocatorException(
                "Failed to find create method for " + jndiName,
                nsme);
        } catch (IllegalAccessException iae) {
            throw new ServiceLocatorException(
                "Could not invoke request method",
                iae);
        } catch (InvocationTargetException ite) {
            throw new ServiceLocatorException(
                "Could not invoke request method",
                ite);
        }
        return (EJBLocalObject) obj;
    }
    public EJBObject lookupObject(Class c) {
        return lookupObject(c.getName(), c);
    }
    public EJBObject lookupObject(String jndiName, Class c) {
        Object obj = null;
        try {
            // The home comes from the default locator's cache, so repeated lookups of one name
            // reuse the same home, while each call creates a new bean object.
            EJBHome ejbHome = lookupHome(jndiName, c);

            // Reflection implementation
            Class[] argTypes = new Class[0];
            Method m = ejbHome.getClass().getDeclaredMethod("create", argTypes);
            Object[] args = new Object[0];
            obj = m.invoke(ejbHome, args);

        } catch (NoSuchMethodException nsme) {
            throw new ServiceLocatorException(
                "Failed to find create method for " + jndiName,
                nsme);
        } catch (IllegalAccessException iae) {
            throw new ServiceLocatorException(
                "Could not invoke request method",
                iae);
        } catch (InvocationTargetException ite) {
            throw new ServiceLocatorException(
                "Could not invoke request method",
                ite);
        }
        return (EJBObject) obj;
    }
    public EJBLocalHome lookupLocalHome(Class c) {
        return lookupLocalHome(c.getName(), c);
    }
    public EJBLocalHome lookupLocalHome(String jndiName, Class c) {
        // The raw JNDI result is narrowed to the given home class before the cast; a naming
        // failure surfaces as ServiceLocatorException from ServiceLocator.
        return (EJBLocalHome) PortableRemoteObject.narrow(
            ServiceLocator.getDefaultLocator().getService(jndiName),
            c);
    }
    public EJBHome lookupHome(Class c) {
        return lookupHome(c.getName(), c);
    }
    public EJBHome lookupHome(String jndiName, Class c) {
        // Same as lookupLocalHome, but for remote homes.
        return (EJBHome) PortableRemoteObject.narrow(
            ServiceLocator.getDefaultLocator().getService(jndiName),
            c);
    }
}
