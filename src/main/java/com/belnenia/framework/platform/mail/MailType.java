package com.belnenia.framework.platform.mail;

import java.io.Serializable;

/**
 * Type-safe enumeration object to contain the valid mail content types.
 */
public final class MailType implements Serializable {

    /**
     * Plain text email message
     */
    public static final MailType PLAIN = new MailType("text/plain");

    /**
     * HTML text
     */
    public static final MailType HTML = new MailType("text/html");

    /**
     * The value is fixed by the private constructor, so only PLAIN and HTML exist.
     */
    private String type = null;

    /**
     * A private constructor stops other code from creating content types beyond the two constants.
     */
    private MailType (String type) {
        this.type = type;
    }
    
    /**
     * Returns the MIME content type string, for example "text/plain".
     */
    public String getType () {
        return this.type;
    }
}
