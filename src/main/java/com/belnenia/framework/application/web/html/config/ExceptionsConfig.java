/*
 * Maps exception names to view names in a HashMap. addException replaces any view already set for
 * the same name, and findViewByExceptionName returns null for a name never added. GatewayConfig
 * holds one of these.
 */
package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
    ExceptionsConfig holds exception key and its related view
*/
public class ExceptionsConfig implements Serializable {
    
    private Map exceptions = new HashMap();

    /**
     * Constructor for ExceptionsConfig.
     */
    public ExceptionsConfig() {
        super();
    }

    public void addException(String name, String view) {
        exceptions.put(name, view);
    }

    public String findViewByExceptionName(String name) {
        return (String)exceptions.get(name);
    }

    /**
     * After a header line, prints one "--Name: x , View: y" line per entry, in the map's iteration
     * order.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("ExceptionsConfig#toString: ").append("\n");

        Set exKeySet = this.exceptions.keySet();

        if (exKeySet != null) {
            for (Iterator iter = exKeySet.iterator(); iter.hasNext(); ) {
                String key = (String)iter.next();
                String value = (String)this.exceptions.get(key);

                strBuf.append("--Name: ").append(key).append(" , ")
                    .append("View: ").append(value).append("\n");
            }
        }

        return strBuf.toString();
    }

}
