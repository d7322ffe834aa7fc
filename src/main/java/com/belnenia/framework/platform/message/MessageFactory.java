/*
 * Builds an empty JMS message of the requested MessageTypes kind from the given session, matching
 * the type against each supported kind in turn. A null session, an unmatched type, or a
 * JMSException from the session all surface as MessageException.
 */
package com.belnenia.framework.platform.message;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

/**
 * Factory for creating message objects for sending to JMS Queues.
 *
 */
public final class MessageFactory {
    /**
     * Factory method for creating a message.
     */
    public static Message getMessage(MessageTypes type, Session qsession) throws MessageException {
        try {
            // MessageSender passes its own session here, which is null before startService
            // succeeds and after stopService.
            if (qsession != null) {
                if (type.equals(MessageTypes.Bytes))
                    return qsession.createBytesMessage();
                else if (type.equals(MessageTypes.Map))
                    return qsession.createMapMessage();
                else if (type.equals(MessageTypes.Object))
                    return qsession.createObjectMessage();
                else if (type.equals(MessageTypes.Stream))
                    return qsession.createStreamMessage();
                else if (type.equals(MessageTypes.Text))
                    return qsession.createTextMessage();
                else
                    throw new MessageException("Unsupported Message type: " + type);
            } else {
                throw new MessageException("JMS Session is invalid");
            }
        } catch (JMSException ex) {
            // Only session failures reach here; the type is appended so the log shows which create
            // call failed.
            throw new MessageException("Unable to create JMS Message: " + type, ex);
        }
    }
}
