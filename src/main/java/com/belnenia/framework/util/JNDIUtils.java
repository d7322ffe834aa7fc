package com.belnenia.framework.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class JNDIUtils{

    /** the prefix of J2EE container JNDI*/
    private static final String CONTAINER_PREFIX = "java:comp/env/";

    /**
     * get JNDI value
     * @param jndiName the JNDI name
     * @return the JNDI value
     */
    public static Object getObjectJNDIValue(String jndiName) throws NamingException {
        InitialContext jndi = new InitialContext();
        // Names without the container prefix get it added, so "jdbc/ds" is looked up as
        // "java:comp/env/jdbc/ds"; a null name throws a NullPointerException.
        if(!jndiName.startsWith(CONTAINER_PREFIX)){
            jndiName = CONTAINER_PREFIX + jndiName;
        }
        return jndi.lookup(jndiName);
    }

    /**
     * get JNDI value
     * @param jndiName the JNDI name
     * @param defaultValue return this while catch exception
     * @return the JNDI value
     */
    public static Object getObjectJNDIValue(String jndiName, Object defaultValue)
            throws NamingException {
        Object value;
        try {
            value = getObjectJNDIValue(jndiName);
        } catch (Exception ex) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * get JNDI value
     * @param jndiName the JNDI name
     * @return the JNDI value
     */
    public static String getStringJNDIValue(String jndiName) throws NamingException {
        return (String)getObjectJNDIValue(jndiName);
    }

    /**
     * get JNDI value
     * @param jndiName the JNDI name
     * @param defaultValue return this while catch exception
     * @return the JNDI value
     */
    public static String getStringJNDIValue(String jndiName, String defaultValue) {
        String value;
        try {
            // A value that is not a String also ends in the default, because the
            // ClassCastException is caught here.
            value = (String)getObjectJNDIValue(jndiName);
        } catch (Exception ex) {
            value = defaultValue;
        }
        return value;
    }

}
