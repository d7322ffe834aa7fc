/*
 * Carries one action error as a name, an optional default message and an optional argument array,
 * all settable after construction. The shorter constructors chain down to the three-argument one,
 * passing null for whatever is left out.
 */
package com.belnenia.framework.application.web.html.action;

import java.io.Serializable;

public class TFActionError implements Serializable {
    protected String name = null;
    protected String defErrorMsg = null;
    /**
     * May be null or empty, and hasArguments treats both as having no arguments.
     */
    protected Object[] args = null;


    public TFActionError() {
    }

    public TFActionError(String n) {
        this(n, null);
    }

    public TFActionError(String n, Object[] oArr) {
        this(n, oArr, null);
    }

    public TFActionError(String n, Object[] oArr, String defMsg) {
        setName(n);
        setArguments(oArr);
        setDefErrorMsg(defMsg);
    }

    public void setDefErrorMsg(String msg) {
        this.defErrorMsg = msg;
    }

    /**
        Returns the defErrorMsg.
        @return String
    */
    public String getDefErrorMsg() {
        return defErrorMsg;
    }

    /**
        Sets the name.
        @param n The name to set
    */
    public void setName(String n) {
        this.name = n;
    }

    /**
        Returns the name.
        @return String
    */
    public String getName() {
        return name;
    }

    public void setArguments(Object[] oArr) {
        this.args = oArr;
    }

    public Object[] getArguments() {
        return this.args;
    }

    public boolean hasArguments() {
        return (this.args != null && this.args.length > 0);
    }

    /**
     * Each argument is wrapped in angle brackets and followed by a comma, so arguments "a" and "b"
     * give "args: <a>,<b>,", while a null array gives just "args: ".
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name: <").append(this.name).append(">; defErrorMsg: <")
                .append(this.defErrorMsg).append(">; args: ");

        if (this.args != null) {
            for (int i = 0; i < this.args.length; i++) {
                strBuf.append("<").append(this.args[i]).append(">,");
            }
        }

        return strBuf.toString();
    }
}
