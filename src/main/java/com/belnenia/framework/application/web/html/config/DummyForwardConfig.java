/*
 * Maps a request path straight to a view, with flags for redirect and for being the default.
 * HTMLConfig keys these by request path: findDummyForward returns the view for an exact path, and
 * getDefaultDummyForwardConfig returns an entry whose default flag is set.
 */
package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;

public class DummyForwardConfig implements Serializable {

    private String requestPath = null;
    private String forwardView = null;
    private boolean isRedirect = false;
    /**
     * More than one entry may carry this flag, and HTMLConfig then returns whichever one its map
     * iteration reaches first.
     */
    private boolean isDefaultForward = false;

    /**
     * Leaves both strings null and both flags false, so the request path must be set before the
     * entry is added to HTMLConfig, which reads it as the map key.
     */
    public DummyForwardConfig() {
    }

    public DummyForwardConfig(String reqPath, 
                              String forwardPage,
                              boolean isRedirect,
                              boolean isDefault) 
    {
        setRequestPath(reqPath);
        setForwardView(forwardPage);
        setIsRedirect(isRedirect);
        setIsDefaultForward(isDefault);
    }

    public void setIsDefaultForward(boolean defaultForward) {
        this.isDefaultForward = defaultForward;
    }

    public boolean isDefaultForward() {
        return this.isDefaultForward;
    }

    public void setRequestPath(String path) {
        this.requestPath = path;
    }
    
    public void setForwardView(String page) {
        this.forwardView = page;
    }
    
    public void setIsRedirect(boolean redirect) {
        this.isRedirect = redirect;
    }
    
    public String getRequestPath() {
        return this.requestPath;
    }
    
    public String getForwardView() {
        return this.forwardView;
    }

    public boolean isRedirect() {
        return this.isRedirect;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("DummyForwardConfig#toString: ").append("\n");
        strBuf.append("requestPath: ").append(this.requestPath).append("\n");
        strBuf.append("forwardView: ").append(this.forwardView).append("\n");
        strBuf.append("isDefaultForward: ").append(this.isDefaultForward).append("\n");
        // Unlike the other fields, this last line has no trailing newline.
        strBuf.append("isRedirect: ").append(this.isRedirect);
        return strBuf.toString();
    }

}
