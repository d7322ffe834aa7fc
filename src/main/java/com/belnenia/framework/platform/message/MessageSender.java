package com.belnenia.framework.platform.message;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

/**
 * MessageSender is the starting point for sending messages. It is similar to a
 * application layer Datasource. Once a service is started, messages can then
 * be sent from the application layer.
 *
 */
public final class MessageSender implements ExceptionListener {
    /**
     * Names given to the constructor and resolved through the ServiceLocator in startService.
     */
    private String jmsFactoryJNDIName = null;
    private String queueJNDIName = null;
    private Logger logger = LoggerFactory.instance().getLogger(this);
    private QueueConnection qcon = null;
    private QueueSession qsession = null;
    private QueueSender qsender = null;
    private boolean transacted;
    private int acknowledgeMode;
    /**
     * Starts true and only ever becomes false, in onException; the pool uses it to discard broken
     * senders.
     */
    private volatile boolean valid = true;
    /**
     * One ObjectMessage is reused for every send(Serializable) call, so those calls must not
     * overlap on one sender.
     */
    private ObjectMessage objMsg;
    private ServiceLocator serviceLocator = null;

    /**
     * Constructor for <code>QueueSender</code>.
     *
     * @param qFactoryname JNDI Name of QueueConnectionFactory.
     * @param queuename    JNDI Name of Queue.
     * @param transacted   transacted
     * @param acknowledge  acknowledge mode.
     */
    public MessageSender(String qFactoryname, String queuename, boolean transacted, int acknowledge) {
        this.jmsFactoryJNDIName = qFactoryname;
        this.queueJNDIName = queuename;
        this.transacted = transacted;
        this.acknowledgeMode = acknowledge;
    }

    /**
     * Constructor for <code>QueueSender</code>.
     *
     * @param qFactoryname Name of QueueConnectionFactory.
     * @param queuename    Name of Queue.
     */
    public MessageSender(String qFactoryname, String queuename) {
        this.jmsFactoryJNDIName = qFactoryname;
        this.queueJNDIName = queuename;
        this.transacted = false;
        this.acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
    }

    /**
     * Invoked by the JMS provider on connection failure; closes the connection and marks this
     * sender invalid so pool validation drops it.
     */
    public void onException(JMSException ex) {
        logger.error("***** Caught exception from listener: " + this, ex);
        if (qcon != null) {
            try {
                qcon.close();
            } catch (Exception ex1) {
            }
        }
        // Set even if close threw, so the sender is never reused after a connection error.
        this.valid = false;
    }

    /**
     * Sets the ServiceLocator. This is not required.
     *
     * @param locator the new Locator..
     */
    public void setServiceLocator(ServiceLocator locator) {
        this.serviceLocator = locator;
    }

    /**
     * Gets the ServiceLocator.
     *
     * @return getServiceLocator the locator associated with this service.
     */
    private ServiceLocator getServiceLocator() {
        // Lazily falls back to the default locator the first time a lookup is needed.
        if (serviceLocator == null) {
            serviceLocator = ServiceLocator.getDefaultLocator();
        }
        return (serviceLocator);
    }

    /**
     * Start this service. Beware this is a very expensive method since it goes
     * to the JMS server, establishes connection, creates a new Queue Session in
     * every call made.
     *
     * @throws MessageException when invoked without any success.
     */
    public void startService() throws MessageException {
        if (logger.isDebugEnabled()) {
            logger.debug("QueueSender.startService(): start " + this);
        }
        try {
            // Only the factory is null-checked; a missing queue surfaces as a failure in
            // createSender.
            QueueConnectionFactory factory = (QueueConnectionFactory) getServiceLocator().getService(this.jmsFactoryJNDIName);
            if (factory == null) throw new MessageException("Unable to find factoryName[" + jmsFactoryJNDIName + "] queuename[" + queueJNDIName + "]");
            qcon = factory.createQueueConnection();
            qsession = qcon.createQueueSession(transacted, acknowledgeMode);
            Queue queue = (Queue) getServiceLocator().getService(queueJNDIName);
            qsender = qsession.createSender(queue);
            // The listener is registered after the session and sender exist, so failures during
            // setup go to the catch block instead.
            qcon.setExceptionListener(this);
            // only create the objectMessage once.
            objMsg = qsession.createObjectMessage();
            if (logger.isDebugEnabled()) {
                logger.debug("Success to start service: factoryName[" + jmsFactoryJNDIName + "] queuename[" + queueJNDIName + "]: " + this);
            }
        } catch (Exception ex) {
            // Wraps every failure, including lookup casts, after closing what was opened.
            stopService();
            throw new MessageException("Unable to start service. factoryName[" + jmsFactoryJNDIName + "] queuename[" + queueJNDIName + "]", ex);
        }
    }

    /**
     * Send a message with a specified persistence mode.
     *
     * @param sendObj    the Object to be sent out.
     * @param persistent persistent.
     * @return msgID message Id.
     * @throws MessageException when invoked without any success.
     */
    public String send(Message sendObj, boolean persistent) throws MessageException {
        // Stays null if send fails, but in that case the exception is thrown before it is
        // returned.
        String msgID = null;
        if (logger.isDebugEnabled()) {
            logger.debug("QueueSender.send(): start: " + this);
        }
        try {
            // The delivery mode is set on the shared sender each call, so it persists until the
            // next send changes it.
            qsender.setDeliveryMode(persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);
            qsender.send(sendObj);
            // Read after send, because the provider assigns the message ID while sending.
            msgID = sendObj.getJMSMessageID();
            if (logger.isDebugEnabled()) {
                logger.debug("QueueSender.send(): Success to send message: " + this);
            }
        } catch (JMSException ex) {
            throw new MessageException("QueueSender.startService(): Unable to send message.", ex);
        }
        return msgID;
    }

    /**
     * Send a serializable object in the shared ObjectMessage with a specified
     * persistence mode. The body is cleared right after sending.
     */
    public String send(Serializable sendObj, boolean persistent) throws MessageException {
        if (logger.isDebugEnabled()) {
            logger.debug("QueueSender.send(): start: " + this);
        }
        try {
            qsender.setDeliveryMode(persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);
            // Overwrites the body of the shared message; the earlier body was cleared after the
            // last send.
            objMsg.setObject(sendObj);
            qsender.send(objMsg);
            // Clearing the body after sending keeps the sent object from being held until the next
            // call.
            objMsg.clearBody();
            if (logger.isDebugEnabled()) {
                logger.debug("QueueSender.send(): Success to send message: " + this);
            }
            // The ID assigned during send is still present after clearBody, which only clears the
            // body.
            return objMsg.getJMSMessageID();
        } catch (JMSException ex) {
            throw new MessageException("QueueSender.startService(): Unable to send message.", ex);
        }
    }

    /**
     * stop this service.
     */
    public void stopService() {
        // Fields are nulled after closing so a repeat call skips resources that are already
        // closed.
        try {
            if (qsender != null) {
                qsender.close();
                qsender = null;
            }
        } catch (JMSException ex) {
        }
        try {
            if (qsession != null) {
                qsession.close();
                qsession = null;
            }
        } catch (JMSException ex) {
        }
        try {
            if (qcon != null) {
                qcon.close();
                qcon = null;
            }
        } catch (JMSException ex) {
        }
    }

    /**
     * Factory method for creating TextMessage
     *
     * @throws MessageException when invoked without success.
     */
    public TextMessage createTextMessage() throws MessageException {
        // Fails with MessageException if startService has not run or stopService has already
        // cleared the session.
        return (TextMessage) MessageFactory.getMessage(MessageTypes.Text, this.qsession);
    }

    /**
     * Factory method for creating MapMessage
     *
     * @throws MessageException when invoked without success.
     */
    public MapMessage createMapMessage() throws MessageException {
        return (MapMessage) MessageFactory.getMessage(MessageTypes.Map, this.qsession);
    }

    /**
     * Factory method for creating BytesMessage
     *
     * @throws MessageException when invoked without success.
     */
    public BytesMessage createBytesMessage() throws MessageException {
        return (BytesMessage) MessageFactory.getMessage(MessageTypes.Bytes, this.qsession);
    }

    /**
     * Factory method for creating ObjecttMessage
     *
     * @throws MessageException when invoked without success.
     */
    public ObjectMessage createObjectMessage() throws MessageException {
        return (ObjectMessage) MessageFactory.getMessage(MessageTypes.Object, this.qsession);
    }

    /**
     * Factory method for creating StreamMessage
     *
     * @throws MessageException when invoked without success.
     */
    public StreamMessage createStreamMessage() throws MessageException {
        return (StreamMessage) MessageFactory.getMessage(MessageTypes.Stream, this.qsession);
    }

    /**
     * Is this Message Sender valid.
     *
     * @return valid true - valid, false - invalid.
     */
    public boolean isValid() {
        // Only onException clears this; a stopped sender still reports true.
        return (this.valid);
    }
} // of sender
