/*
 * Collects action errors keyed by string in a HashMap, so adding under an existing key replaces
 * the earlier error. Callers add with addError, look one up with findError, or take them all with
 * getErrors, whose order follows the map's iteration and not the order of adding.
 */
package com.belnenia.framework.application.web.html.action;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TFActionErrors implements Serializable {
    private Map errors = new HashMap();

    /**
        isEmpty
        @return boolean
    */
    public boolean isEmpty() {
        return (errors.size() <= 0);
    }

    /**
        addError
        @params: String, TFActionError
    */
    public void addError(String key, TFActionError error) {
        errors.put(key, error);
    }

    /**
     * Returns null rather than an empty array when no errors are held, and toString then returns
     * null as well.
     */
    public TFActionError[] getErrors() {
        TFActionError[] errorsArr = null;

        if (errors.size() > 0) {
            errorsArr = new TFActionError[errors.size()];
            Set errorSet = this.errors.keySet();

            if (errorSet != null) {
                int i = 0;

                // The index i advances together with the iterator, so slot i gets the error stored
                // under the i-th key.
                for (Iterator iter = errorSet.iterator(); iter.hasNext(); i++) {
                    String key = (String)iter.next();
                    TFActionError error = (TFActionError)this.errors.get(key);
                    errorsArr[i] = error;
                }
            }
        }
        return errorsArr;
    }

    /**
        findError
        @return: TFActionError
    */
    public TFActionError findError(String key) {
        return (TFActionError)this.errors.get(key);
    }

    public String toString() {
        String result = null;
        TFActionError[] tfes = getErrors();

        if (tfes != null) {
            StringBuffer strBuf = new StringBuffer();

            for (int i = 0; i < tfes.length; i++) {
                strBuf.append(tfes[i]).append("\n");
            }
            result = strBuf.toString();
        }
        return result;
    }
}
