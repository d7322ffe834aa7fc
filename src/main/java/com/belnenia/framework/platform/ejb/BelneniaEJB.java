package com.belnenia.framework.platform.ejb;

import com.belnenia.framework.util.JNDIUtils;

import javax.ejb.EJBException;
import javax.naming.NamingException;

/**
 * Superclass of all EJB Beans for the Belnenia project
 */
public abstract class BelneniaEJB {

    /**
     * Load JNDI entry value
     *
     * @return String JNDI env entry
     */
    public String getStringJNDIValue (String jndiName) {
        try {
            // Only a NamingException is converted here; any other failure from the lookup passes
            // through unchanged.
            return JNDIUtils.getStringJNDIValue (jndiName);
        } catch (NamingException ne) {
            // The checked lookup failure becomes an unchecked EJBException, so callers need no
            // throws clause.
            throw new EJBException ("Undefined image env property in bean. ",ne);
        }
    }

    /**
     * Load JNDI entry value
     *
     * @return String JNDI env entry
     */
    public String getStringJNDIValue (String jndiName, String defaultValue) {
            // This overload catches nothing, so the default value has to cover a missing entry.
            return JNDIUtils.getStringJNDIValue (jndiName, defaultValue);
    }

}
