package com.solrevik.util.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds a multipart message with the body first and one part per attachment, then sends it
 * through the host given per call.
 */
public class MailBase {
    /**
     * @param smtpHost
     *            - the send host mail server
     * @param subject
     *            -the title
     * @param toAddrs
     *            -the address of receiver
     * @param ccAddrs
     *            -the addresses of copy to
     * @param bccAddrs
     *            -the addresses of blind copy to
     * @param from
     *            -the sender
     * @param text
     *            -text conent
     * @param fileAttch
     *            -files of attachment
     * @param type
     *            -MailType
     * @param subjectCharset
     *            subject encoding
     * @param textCharset
     *            text encoding
     */
    public void sendMailWithText(String smtpHost, String subject,
                                 String[] toAddrs,
                                 String[] ccAddrs, String[] bccAddrs,
                                 String from, String text, File[] fileAttch,
                                 MailType type,
                                 String subjectCharset, String textCharset) throws
        AddressException, MessagingException {

        // The call's own properties over the system ones, and a session of its own, so the host
        // of one call never reaches another.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", smtpHost);
        Session session = Session.getInstance(props, null);
        session.setDebug(false);

        MimeMessage message = new MimeMessage(session);

        message.setFrom(new InternetAddress(from));
        message.setSentDate(new Date());
        // A null charset leaves the choice of encoding to JavaMail.
        message.setSubject(subject, subjectCharset);

        MimeBodyPart messageText = new MimeBodyPart();
        messageText.setText(text, textCharset);

        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messageText);
        BodyPart messageFile = null;
        // A null attachment array means a message with the body part only.
        for (int i = 0; (fileAttch != null) && (i < fileAttch.length); i++) {
            messageFile = new MimeBodyPart();
            FileDataSource dataSource = new FileDataSource(fileAttch[i]);
            messageFile.setDataHandler(new DataHandler(dataSource));
            messageFile.setFileName(fileAttch[i].getName());
            multipart.addBodyPart(messageFile);
        }
        message.setContent(multipart);
        message.setFrom(new InternetAddress(from));
        // toAddrs must be non-null; a null array throws NullPointerException before sending, an
        // empty one leaves no TO recipients.
        InternetAddress[] address = new InternetAddress[toAddrs.length];
        for (int i = 0; i < toAddrs.length; i++) {
            address[i] = new InternetAddress(toAddrs[i]);
        }
        message.setRecipients(Message.RecipientType.TO, address);
        // A null or empty cc list adds no CC header.
        if (ccAddrs != null && ccAddrs.length > 0) {
            InternetAddress[] address2 = new InternetAddress[ccAddrs.length];
            for (int i = 0; i < ccAddrs.length; i++) {
                address2[i] = new InternetAddress(ccAddrs[i]);
            }
            message.setRecipients(Message.RecipientType.CC, address2);
        }
        if (bccAddrs != null && bccAddrs.length > 0) {
            InternetAddress[] address3 = new InternetAddress[bccAddrs.
                length];
            for (int i = 0; i < bccAddrs.length; i++) {
                address3[i] = new InternetAddress(bccAddrs[i]);
            }
            message.setRecipients(Message.RecipientType.BCC, address3);
        }

        // Blocks until the SMTP exchange ends and throws MessagingException on failure.
        Transport.send(message);

    }

    /**
     * @param smtpHost
     *            the send mail server
     * @param subject
     *            the title
     * @param toAddrs
     *            the addresses of receiver
     * @param ccAddrs
     *            the addresses of copy to
     * @param bccAddrs
     *            the addresses of blind copy to
     * @param from
     *            the sender
     * @param html
     *            html text conent
     * @param fileAttch
     *            files of attachment
     * @param type
     *            MailType
     * @param subjectCharset
     *            subject encoding
     * @param htmlCharset
     *            HTML text encoding
     */
    public void sendMailWithHtml(String smtpHost, String subject,
                                 String[] toAddrs,
                                 String[] ccAddrs, String[] bccAddrs,
                                 String from, String html, File[] fileAttch,
                                 MailType type,
                                 String subjectCharset,
                                 String htmlCharset) throws AddressException,
        MessagingException {
        // The call's own properties and session, as in the text method.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", smtpHost);
        Session session = Session.getInstance(props, null);
        session.setDebug(false);

        MimeMessage message = new MimeMessage(session);

        message.setFrom(new InternetAddress(from));
        message.setSentDate(new Date());
        // subjectCharset, htmlCharset and type are independent; here the body charset comes only
        // from type.getType(), and htmlCharset is never read.
        message.setSubject(subject, subjectCharset);

        MimeBodyPart messageHtml = new MimeBodyPart();
        // The content type string, e.g. "text/html;charset=UTF-8", sets both the MIME type and the
        // charset of the HTML part.
        messageHtml.setContent(html, type.getType());

        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messageHtml);
        BodyPart messageFile = null;
        for (int i = 0; (fileAttch != null) && (i < fileAttch.length); i++) {
            messageFile = new MimeBodyPart();
            FileDataSource dataSource = new FileDataSource(fileAttch[i]);
            messageFile.setDataHandler(new DataHandler(dataSource));
            messageFile.setFileName(fileAttch[i].getName());
            multipart.addBodyPart(messageFile);
        }
        message.setContent(multipart);
        message.setFrom(new InternetAddress(from));
        // Same rule as in the text method: toAddrs must not be null.
        InternetAddress[] address = new InternetAddress[toAddrs.length];
        for (int i = 0; i < toAddrs.length; i++) {
            address[i] = new InternetAddress(toAddrs[i]);
        }
        message.setRecipients(Message.RecipientType.TO, address);
        if (ccAddrs != null && ccAddrs.length > 0) {
            InternetAddress[] address2 = new InternetAddress[ccAddrs.length];
            for (int i = 0; i < ccAddrs.length; i++) {
                address2[i] = new InternetAddress(ccAddrs[i]);
            }
            message.setRecipients(Message.RecipientType.CC, address2);
        }
        if (bccAddrs != null && bccAddrs.length > 0) {
            InternetAddress[] address3 = new InternetAddress[bccAddrs.
                length];
            for (int i = 0; i < bccAddrs.length; i++) {
                address3[i] = new InternetAddress(bccAddrs[i]);
            }
            message.setRecipients(Message.RecipientType.BCC, address3);
        }
        Transport.send(message);
    }
}
