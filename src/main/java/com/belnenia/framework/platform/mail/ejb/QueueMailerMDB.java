/*
 * Receives JMS messages and sends one email for each ObjectMessage whose payload is a MailContent,
 * passing that content's fields to Mailer.sendMail. Messages of any other kind, or other payloads,
 * are only logged as errors. Exceptions raised while unpacking or sending are caught and logged
 * together with whatever content was read, so they do not propagate out of onMessage.
 */
package com.belnenia.framework.platform.mail.ejb;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.ejb.BelneniaMessageEJB;
import com.belnenia.framework.platform.mail.MailContent;
import com.belnenia.framework.platform.mail.Mailer;

import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Message-driven bean that sends the mail content taken from the mail queue.
 */
public class QueueMailerMDB extends BelneniaMessageEJB {

    private static final String cat = "MAIL";

    private Logger logger = LoggerFactory.instance().getLogger ( cat );

    public QueueMailerMDB() {
        super();
    }

    /**
     * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
     */
    public void onMessage(Message msg) {
        // Declared outside the try so the catch block can log it; it is still null when the
        // failure happens before the payload is recognised as MailContent.
        MailContent content = null;
        try {
            if( msg  instanceof ObjectMessage ){
                ObjectMessage message = (ObjectMessage) msg;
                Object obj = message.getObject();
                if ( obj instanceof MailContent ) {
                    content = (MailContent)obj;
                    logger.info("\nMail sent *************** begin ***************** ");
                    // Arguments follow sendMail's parameter order; if sending throws, the content
                    // and end log lines below are skipped.
                    Mailer.sendMail(content.getServer(), content.getSubject(), content.getTo(), 
                                    content.getCC(), content.getBCC(), content.getFrom(), 
                                    content.getBody(), content.getFiles(), content.getType(), 
                                    content.getHeaderCharSet(), content.getBodyCharSet() );

                    logger.info( content );
                    logger.info("\nMail sent *************** end ***************** ");
                }
                else {
                    logger.error("Problem sending mail, unexpected object: " + obj);
                }
            }
            else {
                logger.error("Problem sending mail, unexpected message type: " + msg);
            }
        } catch (Exception ex) {
            logger.error("Problem sending mail: " + content, ex);
        }
    }
}
