/*
 * Sends JMS messages to one topic over a connection, session and publisher that startService
 * opens, looking up the connection factory and the topic by name through the default
 * ServiceLocator. The three JMS objects live in fields that every other method uses, so calls go
 * in order: construct, startService, create and send messages, then stopService. When the provider
 * reports a connection error, onException closes everything and clears the valid flag.
 * PublisherFactory's pool reads that flag through isValid before it hands out or keeps an
 * instance.
 */
package com.belnenia.framework.platform.message;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import javax.jms.BytesMessage;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public final class Publisher implements ExceptionListener {
    private Logger logger = LoggerFactory.instance().getLogger(this);

    private String topicname = null;

    private String jmsFactoryJNDIName = null;

    private TopicConnection tcon = null;

    private TopicSession tsession = null;

    private TopicPublisher tpublisher = null;

    /**
     * Read only when startService creates the session, so a change through setTransacted takes
     * effect at the next start.
     */
    private boolean transacted = false;

    /**
     * Both constructors overwrite this; the two-argument one uses AUTO_ACKNOWLEDGE. JMS ignores it
     * when transacted is true.
     */
    private int acknowledgeMode = 0;
    
    /**
     * Volatile because onException sets it on the provider's thread while other threads read it
     * through isValid. It starts true, and nothing sets it back.
     */
    private volatile boolean valid = true;
    
    public Publisher(String topicname, String jmsFactoryJNDIName,
            boolean transacted, int acknowledgeMode) {
        logger.debug("TopicSender.constructor(): topicname["
                + topicname + "] factoryName[" + jmsFactoryJNDIName
                + "] transacted[" + transacted + "] ack[" + acknowledgeMode
                + "]");
        this.topicname = topicname;
        this.jmsFactoryJNDIName = jmsFactoryJNDIName;
        this.transacted = transacted;
        this.acknowledgeMode = acknowledgeMode;
    }

    public Publisher(String topicname, String jmsFactoryJNDIName) {
        logger.debug("TopicSender.constructor(): topicname["
                + topicname + "] factoryName[" + jmsFactoryJNDIName + "]");
        this.topicname = topicname;
        this.jmsFactoryJNDIName = jmsFactoryJNDIName;
        this.transacted = false;
        this.acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
    }

    /** Closes the connection and marks this publisher as no longer usable. */
    public void onException(JMSException exception){ 
        logger.error("***** Caught exception from listener: " + this, exception);
        // stopService catches each JMSException from closing, so a failed close does not stop the
        // flag below from being cleared.
        this.stopService();
        valid = false;
    }
    
    /** Start the sender service */
    public void startService() throws MessageException {
        try {
            ServiceLocator defaultLocator = ServiceLocator.getDefaultLocator();
            TopicConnectionFactory connectionFactory = (TopicConnectionFactory) defaultLocator
                    .getService(jmsFactoryJNDIName);
            
            // The MessageException thrown here is caught by the catch below as well, so the caller
            // gets it wrapped in a second MessageException after stopService has run.
            if (connectionFactory == null) {
                throw new MessageException("Unable to find factoryName["
                        + jmsFactoryJNDIName + "] topicname[" + topicname+"]");
            }

            // The exception listener is only registered after the publisher is created. A failure
            // earlier in this block closes whatever was opened, and the caller gets a
            // MessageException.
            tcon = connectionFactory.createTopicConnection();
            tsession = tcon.createTopicSession(transacted, acknowledgeMode);
            // A failed lookup or cast here takes the same cleanup path below.
            Topic topic = (Topic) defaultLocator.getService(this.topicname);
            tpublisher = tsession.createPublisher(topic);
            tcon.setExceptionListener(this);
            if (logger.isDebugEnabled()) {
                logger.debug("TopicSender.startService(): Success to start service."
                        + " topicname["
                        + this.topicname
                        + "] factoryName["
                        + jmsFactoryJNDIName
                        + "]");
            }
        } catch (Exception e) {
            // Fields assigned before the failure are closed; those still null are skipped by
            // stopService's null checks.
            stopService();
            throw new MessageException("TopicSender.startService(): Unable to start service.", e);
        }
    }

    /** Send a message */
    public void send(Message message) throws MessageException {
        try {
            // Needs a successful startService first, because tpublisher is only assigned there.
            tpublisher.publish(message);
            if (logger.isDebugEnabled()) {
                logger.debug("TopicSender.send(): Success to send message.");
            }
        } catch (JMSException e) {
            throw new MessageException("TopicSender.send(): Unable to send the message.", e);
        }
    }

    /** Whether no connection error has been reported */
    public boolean isValid(){
        return valid;
    }
    
    /** Stop the sender service */
    public void stopService() {
        logger.debug("TopicSender.stopService(): start");
        try {
            // Closes in the reverse order of creation, each step in its own try, so one failed
            // close does not skip the rest.
            if(tpublisher != null) tpublisher.close();
        } catch (JMSException ignore) {
        }
        try {
            if(tsession != null) tsession.close();
        } catch (JMSException ignore) {
        }
        try {
            if(tcon != null) tcon.close();
        } catch (JMSException ignore) {
        }
    }

    /**
     * Each create method builds the message from the session that startService opened, so it must
     * be called after a successful start.
     */
    public TextMessage createTextMessage() throws MessageException {
        return (TextMessage) MessageFactory.getMessage(MessageTypes.Text,
                tsession);
    }

    public MapMessage createMapMessage() throws MessageException {
        return (MapMessage) MessageFactory.getMessage(MessageTypes.Map,
                tsession);
    }

    public BytesMessage createBytesMessage() throws MessageException {
        return (BytesMessage) MessageFactory.getMessage(MessageTypes.Bytes,
                tsession);
    }

    public ObjectMessage createObjectMessage() throws MessageException {
        return (ObjectMessage) MessageFactory.getMessage(MessageTypes.Object,
                tsession);
    }

    public StreamMessage createStreamMessage() throws MessageException {
        return (StreamMessage) MessageFactory.getMessage(MessageTypes.Stream,
                tsession);
    }

    public String getTopicName() {
        return topicname;
    }

    public void setTransacted(boolean transacted) {
        this.transacted = transacted;
    }

    public boolean getTransacted() {
        return transacted;
    }
}
