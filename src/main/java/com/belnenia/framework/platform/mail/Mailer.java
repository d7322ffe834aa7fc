package com.belnenia.framework.platform.mail;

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
 * This class uses the JavaMail API to send emails over SMTP.
 * The caller should catch and then handle the AddressException and
 * MessagingException appropriately.
 * The AddressException will be thrown when any of the addresses is invalid.
 * The MessagingException will be thrown if there are any Email sending problems
 * whatsoever
 *
 * @see MailType
 * @see MailContent
 * @see SendMailException
 *
 */
public class Mailer {

    /**
     * Sends one message synchronously through an unauthenticated SMTP host. toAddresses and
     * mailType must be non-null; cc, bcc and attachments may be null or empty. A malformed address
     * throws AddressException before anything is sent.
     */
    public static void sendMail(String host,  //MailService sever
                                String subjectHeader, //Subject of the mail
                                String[] toAddresses, //TO receipients
                                String[] ccAddresses, //cc receipients
                                String[] bccAddresses,//bcc receipients
                                String from, //Header "from" info
                                String messageBody,//Message body
                                File[] attachedFiles, //Files to be attached
                                MailType mailType, //Type of the mail (HTML or Plain)
                                String subjectHeaderEncoding, //Subject Header encoding scheme
                                String messageEncoding //Message Body encoding scheme

    )  throws AddressException, MessagingException {
        // System properties act only as defaults, so setting the host here never changes the
        // global System properties and other JavaMail settings still apply.
        Properties props = new Properties(System.getProperties()); //this call's own, over the system properties
        props.put("mail.smtp.host", host); //non authenticated mail service server
        // A new session per call, so each call uses its own host.
        Session session = Session.getInstance(props,null);
        session.setDebug(false);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from)); //sender
        message.setSentDate(new Date());
        message.setSubject(subjectHeader, subjectHeaderEncoding); //sets the subject header

        // The charset is appended only when both the type and the encoding are non-empty; a type
        // of "text/plain" with "UTF-8" becomes "text/plain;charset=UTF-8".
        StringBuffer sb  = new StringBuffer(mailType.getType());
        if (sb.length() > 0) {
            if (messageEncoding != null && messageEncoding.length() != 0) {
                sb.append(";charset=").append(messageEncoding);
            }
        }
        // With attachments the body is the first part of a multipart and each file follows in
        // array order under its own name; otherwise the body alone is the content.
        if (attachedFiles != null && attachedFiles.length > 0) {
            //If the mail has attachments
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            //attach the message body
            messageBodyPart.setContent(messageBody, sb.toString());
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            BodyPart attachmentBody = null;
            for (int i=0; i < attachedFiles.length; i++) { //appending files to the multipart object
                attachmentBody = new MimeBodyPart();
                //get the file
                FileDataSource fds = new FileDataSource(attachedFiles[i]);

                attachmentBody.setDataHandler(new DataHandler(fds));
                attachmentBody.setFileName(attachedFiles[i].getName());
                multipart.addBodyPart(attachmentBody);
            }
            message.setContent(multipart);
        }
        else {
            message.setContent(messageBody, sb.toString());
        }

        message.setFrom(new InternetAddress(from)); //sender

        // A null TO array throws NullPointerException; an empty one leaves no TO recipients.
        InternetAddress[] toInetAddress = new InternetAddress[toAddresses.length];
        for(int i=0; i<toAddresses.length;i++) {
            toInetAddress[i] = new InternetAddress(toAddresses[i]);
        }
        message.setRecipients(Message.RecipientType.TO, toInetAddress); //receiver

        // CC and BCC headers are set only for non-empty arrays.
        if (ccAddresses != null && ccAddresses.length > 0) {
            InternetAddress[] ccInetAddress = new InternetAddress[ccAddresses.length];

            for(int i=0; i<ccAddresses.length;i++) {
                ccInetAddress[i] = new InternetAddress(ccAddresses[i]);
            }
            message.setRecipients(Message.RecipientType.CC, ccInetAddress); //cc receivers
        }

        if (bccAddresses != null && bccAddresses.length > 0) {
            InternetAddress[] bccInetAddress = new InternetAddress[bccAddresses.length];

            for(int i=0; i<bccAddresses.length;i++) {
                bccInetAddress[i] = new InternetAddress(bccAddresses[i]);
            }
            message.setRecipients(Message.RecipientType.BCC, bccInetAddress); //bcc receivers
        }
        // Connects, sends and closes in one call; rejected recipients surface as
        // SendFailedException, a MessagingException.
        Transport.send(message); //send message
    }

    public static void sendMail(String host,  //MailService sever
                                String subjectHeader, //Subject of the mail
                                String[] toAddresses, //TO receipients
                                String[] ccAddresses, //cc receipients
                                String[] bccAddresses,//bcc receipients
                                String from, //Header "from" info
                                String messageBody,//Message body
                                File[] attachedFiles, //Files to be attached
                                MailType mailType //Type of the mail (HTML or Plain)
    )  throws AddressException, MessagingException {
        // With both encodings null no charset parameter is added to the body type.
        sendMail(host, subjectHeader, toAddresses, ccAddresses, bccAddresses,
                from, messageBody, attachedFiles, mailType, null, null);
    }

    public static void sendMail(String host,  //MailService server
                                String subjectHeader, //Subject of the mail
                                String[] toAddresses, //TO receipients
                                String[] ccAddresses, //cc receipients
                                String[] bccAddresses,//bcc receipients
                                String from, //Header "from" info
                                String messageBody, //Message body
                                File[] attachedFiles //Files to be attached
    )  throws AddressException, MessagingException {
        // Defaults to plain text.
        sendMail(host, subjectHeader, toAddresses, ccAddresses, bccAddresses,
                from, messageBody, attachedFiles, MailType.PLAIN);
    }
    public static void sendHTMLMail(String host,  //MailService server
                                String subjectHeader, //Subject of the mail
                                String[] toAddresses, //TO receipients
                                String[] ccAddresses, //cc receipients
                                String[] bccAddresses,//bcc receipients
                                String from, //Header "from" info
                                String messageBody, //Message body
                                File[] attachedFiles //Files to be attached
    )  throws AddressException, MessagingException {
        // Same as the plain overload but with the HTML mail type.
        sendMail(host, subjectHeader, toAddresses, ccAddresses, bccAddresses,
                from, messageBody, attachedFiles, MailType.HTML);
    }

}
