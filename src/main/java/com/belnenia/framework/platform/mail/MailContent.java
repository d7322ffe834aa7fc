/*
 * Bundles the settings of one mail into a Serializable object that is filled once by the
 * constructor and only read afterwards. The arrays and the File list are stored and returned as
 * given, not copied.
 */
package com.belnenia.framework.platform.mail;

import java.io.File;
import java.io.Serializable;

/**
 * A mail put onto the mail queue by QueueMailerManager and sent by QueueMailerMDB.
 */
public class MailContent implements Serializable {

    private String server;
    private String subject;
    private String[] to;
    private String[] cc;
    private String[] bcc;
    private String from;
    private String body;
    /**
     * java.io.File serializes its path, so a queued mail carries attachment paths, not file
     * contents.
     */
    private File[] files;
    /**
     * MailType must itself be serializable, or serializing a MailContent fails.
     */
    private MailType type;

    /**
     * Nothing is checked: null cc, bcc, files or type are kept and returned as null by the
     * getters.
     */
    public MailContent(String server, String subject, String[] to, String[] cc, String[] bcc,
                       String from, String body, File[] files, MailType type) {
        this.server = server;
        this.subject = subject;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.from = from;
        this.body = body;
        this.files = files;
        this.type = type;
    }

    public String getServer() {
        return server;
    }

    public String getSubject() {
        return subject;
    }

    public String[] getTo() {
        return to;
    }

    public String[] getCC() {
        return cc;
    }

    public String[] getBCC() {
        return bcc;
    }

    public String getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }

    public File[] getFiles() {
        return files;
    }

    public MailType getType() {
        return type;
    }

    /**
     * No charset is given to a queued mail, so Mailer uses its defaults.
     */
    public String getHeaderCharSet() {
        return null;
    }

    /**
     * Like getHeaderCharSet, always null for a queued mail.
     */
    public String getBodyCharSet() {
        return null;
    }
}
