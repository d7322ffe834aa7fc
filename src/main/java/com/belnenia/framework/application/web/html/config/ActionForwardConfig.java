/*
 * Holds one named forward: the view to go to and whether to reach it by redirect instead of a
 * forward. HTMLConfig stores these in its global forward map keyed by the name, so the name must
 * be set before the object is added.
 */
package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;

public class ActionForwardConfig implements Serializable {

    private String name = null;
    private String forwardView = null;
    private boolean isRedirect = false;

    /**
     * The one-argument form leaves the view null and the redirect flag false.
     */
    public ActionForwardConfig(String n) {
        this(n, null, false);
    }

    public ActionForwardConfig(String n, String view, boolean isRedirect) {
        setName(n);
        setForwardView(view);
        setIsRedirect(isRedirect);
    }

    public void setName(String n) {
        this.name = n;
    }
    
    public void setForwardView(String view) {
        this.forwardView = view;
    }
    
    public void setIsRedirect(boolean b) {
        this.isRedirect = b;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getForwardView() {
        return this.forwardView;
    }

    public boolean isRedirect() {
        return this.isRedirect;
    }

    /**
     * Multi-line dump with a header line and then one field per line, each ending in a newline.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("ActionForwardConfig#toString: ").append("\n");
        strBuf.append("name: ").append(this.name).append("\n");
        strBuf.append("forwardView: ").append(this.forwardView).append("\n");
        strBuf.append("isRedirect: ").append(this.isRedirect).append("\n");
        return strBuf.toString();
    }

}
