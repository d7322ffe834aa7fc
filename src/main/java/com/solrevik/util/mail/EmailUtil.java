/*
 * Convenience overloads over MailBase for text and HTML mail. Each public overload passes through
 * a private one that picks a MailType, and that private one hands MailBase null subject and body
 * charsets. Single-address forms first wrap each address in a one-element array. Text overloads
 * use PLAIN, and HTML overloads use HTML_DEFAUTEN_CODING, whose charset is the JVM's
 * file.encoding.
 */
package com.solrevik.util.mail;

import java.io.File;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * simple send email
 */
public class EmailUtil extends MailBase {
    /**
     * Takes nine parameters where MailBase's method takes eleven, so it overloads rather than
     * overrides it. The two trailing nulls are the subject and text charsets.
     */
    private void sendMailWithText(String smtpHost,
                                  String subject,
                                  String[] toAddrs,
                                  String[] ccAddrs,
                                  String[] bccAddrs,
                                  String from,
                                  String text,
                                  File[] fileAttch,
                                  MailType type) throws
        AddressException, MessagingException {
        super.sendMailWithText(smtpHost, subject, toAddrs, ccAddrs, bccAddrs,
                               from, text, fileAttch, type, null, null);
    }

    public void sendMailWithText(String smtpHost,
                                 String subject,
                                 String[] toAddrs,
                                 String[] ccAddrs,
                                 String[] bccAddrs,
                                 String from,
                                 String text,
                                 File[] fileAttch) throws AddressException,
        MessagingException {
        sendMailWithText(smtpHost, subject, toAddrs, ccAddrs, bccAddrs, from,
                         text, fileAttch, MailType.PLAIN);
    }

    /**
     * toAddr is always wrapped, even when null. A null ccAddr or bccAddr becomes a null array
     * instead, which MailBase skips when it sets CC and BCC.
     */
    public void sendMailWithText(String smtpHost, String subject, String toAddr,
                                 String ccAddr,
                                 String bccAddr, String from, String text,
                                 File[] fileAttch) throws AddressException,
        MessagingException {
        sendMailWithText(smtpHost, subject,
                         new String[] {toAddr},
                         (ccAddr == null) ? null : new String[] {ccAddr},
                         (bccAddr == null) ? null : new String[] {bccAddr},
                         from, text, fileAttch, MailType.PLAIN);
    }

    private void sendMailWithHtml(String smtpHost,
                                  String subject,
                                  String[] toAddrs,
                                  String[] ccAddrs,
                                  String[] bccAddrs,
                                  String from,
                                  String html,
                                  File[] fileAttch,
                                  MailType type) throws
        AddressException, MessagingException {
        // Passes null subject and HTML charsets, so the only charset given for the body is the one
        // inside the MailType's content type.
        super.sendMailWithHtml(smtpHost, subject, toAddrs, ccAddrs, bccAddrs,
                               from, html, fileAttch, type, null, null);
    }

    /**
     * Multi-address HTML form. Its content type is built from file.encoding, for example
     * text/html;charset=UTF-8 when that property is UTF-8.
     */
    public void sendMailWithHtml(String smtpHost,
                                 String subject,
                                 String[] toAddrs,
                                 String[] ccAddrs,
                                 String[] bccAddrs,
                                 String from,
                                 String html,
                                 File[] fileAttch) throws AddressException,
        MessagingException {
        sendMailWithHtml(smtpHost, subject, toAddrs, ccAddrs, bccAddrs,
                         from, html, fileAttch,
                         MailType.HTML_DEFAUTEN_CODING);
    }

    public void sendMailWithHtml(String smtpHost, String subject, String toAddr,
                                 String ccAddr,
                                 String bccAddr, String from, String html,
                                 File[] fileAttch) throws AddressException,
        MessagingException {
        // Unlike the text overload, a null toAddr here becomes a null array rather than an array
        // holding null.
        sendMailWithHtml(smtpHost, subject, (toAddr == null) ? null : new String[] {toAddr},
                (ccAddr == null) ? null : new String[] {ccAddr},
                (bccAddr == null) ? null : new String[] {bccAddr},
                from, html, fileAttch,
                MailType.HTML_DEFAUTEN_CODING);
    }

    /**
     * Same as the overload above but with no CC or BCC, since MailBase sets those headers only for
     * non-empty arrays.
     */
    public void sendMailWithHtml(String smtpHost, String subject, String toAddr,
                                 String from, String html,
                                 File[] fileAttch) throws AddressException,
        MessagingException {
        sendMailWithHtml(smtpHost, subject, (toAddr == null) ? null : new String[] {toAddr},
                         null, null, from, html, fileAttch,
                         MailType.HTML_DEFAUTEN_CODING);
    }

    /**
     * Sends without attachments. MailBase's attachment loop stops at once on a null array, so the
     * message holds only the HTML part.
     */
    public void sendMailWithHtml(String smtpHost, String subject, String toAddr,
                                 String from, String html) throws
        AddressException,
        MessagingException {
        sendMailWithHtml(smtpHost, subject, (toAddr == null) ? null : new String[] {toAddr},
                         null, null, from, html, null,
                         MailType.HTML_DEFAUTEN_CODING);
    }

}
