/*
 * Holds where a request goes after an action runs: processHTMLForward redirects to the context
 * path plus this path when isRedirect is true, forwards otherwise, and sends a 500 error when the
 * path is null.
 */
package com.belnenia.framework.application.web.html.action;

public class HTMLForward {
    private String path = null;
    private boolean isRedirect = false;
    private boolean isErrorEncountered = false;

    public HTMLForward(String path, boolean isRedirect) {
        this(path, isRedirect, false);
    }

    public HTMLForward(String path, boolean isRedirect,
                       boolean isErrorEncountered) {
        this.path = path;
        this.isRedirect = isRedirect;
        this.isErrorEncountered = isErrorEncountered;
    }

    /**
     * Only the error flag can change after construction.
     */
    public void setIsErrorEncountered(boolean isErrorEncountered) {
        this.isErrorEncountered = isErrorEncountered;
    }

    public boolean isErrorEncountered() {
        return isErrorEncountered;
    }

    public String getPath() {
        return path;
    }

    public boolean isRedirect() {
        return isRedirect;
    }
}
