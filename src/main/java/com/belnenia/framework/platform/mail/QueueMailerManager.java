package com.belnenia.framework.platform.mail;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.message.MessageSenderFactory;

import java.io.File;

/**
 * The <code>QueueMailerManager</code> class
 * puts the incoming <code>MailContent</code> onto the mail queue, from which
 * it is picked up and the Email is sent.
 *
 * @see MessageSenderFactory
 * @see MailContent
 * @see SendMailException
 *
 */

public final class QueueMailerManager {
    private static Logger logger = LoggerFactory.instance().getLogger(QueueMailerManager.class);

    /**
     * Static utility; never instantiated.
     */
    private QueueMailerManager() {
        super();

    }

    /**
     * Puts the content on MAIL_QUEUE instead of contacting SMTP, so only enqueue failures surface
     * here; they are logged and rethrown as SendMailException.
     */
    public static void sendMail(MailContent mailContent) throws SendMailException {
        String mailMessageTypeId = null;
        try {
            mailMessageTypeId = MessageSenderFactory.instance()
                    .send("MAIL_QUEUE", mailContent, false);
            logger.info("Mail Message sent: " + mailMessageTypeId);
        } catch (Exception ex) {
            // When send threw, mailMessageTypeId is still null, so the log shows "null".
            logger.error("Unable to send mail: " + mailMessageTypeId + mailContent.toString(), ex);
            throw new SendMailException("Unable to send the message from the sendMail method of QueueMailerManager ", ex);
        }
    }


    public static void sendMail(String host, //MailService sever
            String subjectHeader, //Subject of the mail
            String[] toAddresses, //TO recipients
            String[] ccAddresses, //cc recipients
            String[] bccAddresses,//bcc recipients
            String from, //Header "from" info
            String messageBody,//Message body
            File[] attachedFiles) throws SendMailException {
        // Packs the arguments into a plain-text MailContent and queues it.
        MailContent mailContent = new MailContent(host, subjectHeader, toAddresses, ccAddresses,
                                                    bccAddresses, from, messageBody, attachedFiles, MailType.PLAIN);
        sendMail(mailContent);

    }
    public static void sendHTMLMail(String host,  //MailService server
                          String subjectHeader, //Subject of the mail
                          String[] toAddresses, //TO receipients
                          String[] ccAddresses, //cc receipients
                          String[] bccAddresses,//bcc receipients
                          String from, //Header "from" info
                          String messageBody, //Message body
                          File[] attachedFiles //Files to be attached
            ) throws SendMailException {
        // Same as the plain overload but with the HTML mail type.
        MailContent mailContent = new MailContent(host, subjectHeader, toAddresses, ccAddresses,
                                    bccAddresses, from, messageBody, attachedFiles, MailType.HTML);
        sendMail(mailContent);

    }
}
