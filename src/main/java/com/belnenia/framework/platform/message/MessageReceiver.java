package com.belnenia.framework.platform.message;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Represents a service that receives messages and processes it. It also
 * follows a Framework pattern such that the service can be loaded and started
 * by a Framework Main as a Boot service.
 *
 */
public abstract class MessageReceiver implements MessageListener, ExceptionListener {
    private String queuename = null;
    private String jmsFactoryName = null;
    private boolean transacted;
    /**
     * One logger per instance, named after the concrete subclass.
     */
    private Logger logger = LoggerFactory.instance().getLogger(this);
    private QueueSession qsession = null;
    private QueueReceiver qreceiver = null;
    private QueueConnection qcon = null;
    /**
     * Overwritten by both constructors; this initial value only matters before they run.
     */
    private int acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
    private ServiceLocator serviceLocator = null;

    /**
     * Abstract method for a JMS Listener or receiver to process the incoming
     * message. Intended to be overriden.
     *
     * @param message  The incoming message.
     */
    public abstract void onMessage(Message message);

    /**
     * Abstract method for a JMS Listener or receiver  to process the exception
     * that occured. Intended to be overriden.
     *
     * @param ex  The exception that occured while procesing the message.
     */
    public abstract void onException(JMSException ex);

    /**
     * Constructor.
     *
     * @param qFactoryName    JMS Queue Factory.
     * @param queuename       JMS Queue name.
     * @param transacted      Transacted Receiving. True value means this is a
     *                        Transacted Receiving.
     * @param acknowledgement acknowledgement mode: Session.AUTO_ACKNOWLEDGE(1),
     *                        Session.CLIENT_ACKNOWLEDGE(2),
     *                        Session.DUPS_OK_ACKNOWLEDGE(3).
     */
    public MessageReceiver(String qFactoryName, String queuename, boolean transacted, int acknowledgement) {
        // Names are stored only; lookup and connection happen later, in startService.
        this.queuename = queuename;
        this.jmsFactoryName = qFactoryName;
        this.transacted = transacted;
        // Passed unchanged to createQueueSession; JMS ignores it when the session is transacted.
        this.acknowledgeMode = acknowledgement;
    }

    /**
     * Constructor for a non-transacted, auto-acknowledging receiver.
     *
     * @param qFactoryName JMS Queue Factory.
     * @param queuename    JMS Queue name.
     */
    public MessageReceiver(String qFactoryName, String queuename) {
        // Same as the full constructor with transacted false and AUTO_ACKNOWLEDGE.
        this.queuename = queuename;
        this.jmsFactoryName = qFactoryName;
        this.transacted = false;
        this.acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
    }

    /**
     * Method for setting the ServiceLocator if you dont want to use Framework's
     * default.
     *
     * @param locator new ServiceLocator.
     */
    public void setServiceLocator(ServiceLocator locator) {
        // Must be called before startService to take effect, since lookups happen there.
        this.serviceLocator = locator;
    }

    /**
     * Get the locator for this service.
     *
     * @return the locator.
     */
    private ServiceLocator getServiceLocator() {
        // Falls back lazily to the default locator, so a locator set later replaces it only if set
        // before first use.
        if (serviceLocator == null) {
            serviceLocator = ServiceLocator.getDefaultLocator();
        }
        return (serviceLocator);
    }

    /**
     * Method for starting the service.
     *
     * @throws MessageException.
     */
    public void startService() throws MessageException {
        // The guard tests debug level but the line logs at info, so it appears only when debug is
        // on.
        if (logger.isDebugEnabled()) {
            logger.info("QueueReceiver.startService(): start service. queuename[" + queuename + "] jmsFactoryName[" + jmsFactoryName + "]");
        }
        try {
            QueueConnectionFactory qFactory = (QueueConnectionFactory) getServiceLocator().getService(jmsFactoryName);
            // Both names are looked up before the null check; a missing queue is not caught here
            // and surfaces when the receiver is created.
            Queue specqueue = (Queue) getServiceLocator().getService(queuename);
            if (qFactory == null) {
                throw new MessageException("Unable to find queue factory: " + jmsFactoryName);
            }
            // Connection, session and receiver are created in dependency order; each needs the one
            // before it.
            qcon = qFactory.createQueueConnection();
            // Registered before start so connection failures reach onException.
            qcon.setExceptionListener(this);
            qsession = qcon.createQueueSession(transacted, acknowledgeMode);
            qreceiver = qsession.createReceiver(specqueue);
            // The listener is set before qcon.start so no message is delivered before onMessage
            // can take it.
            qreceiver.setMessageListener(this);
            // Delivery begins only here; until start, the connection receives nothing.
            qcon.start();
            if (logger.isDebugEnabled()) {
                logger.debug("QueueReceiver.startService(): Success to start service.");
            }
        } catch (Exception ex) {
            // Any failure, including ClassCastException from lookup, closes what was opened and is
            // logged and rethrown as MessageException.
            stopService();
            logger.error("QueueReceiver.startService(): JMSException: Unable to start service. queuename[" + queuename + "] jmsFactoryName[" + jmsFactoryName + "]", ex);
            throw new MessageException("QueueReceiver.startService(): JMSException: Unable to start service. queuename[" + queuename + "] jmsFactoryName[" + jmsFactoryName + "]", ex);
        }
    }

    /**
     * Stop this service.
     */
    public void stopService() {
        // Closed in reverse order of creation; each close is separate so one failure does not keep
        // the others open.
        try {
            if (qreceiver != null)
                qreceiver.close();
        } catch (Exception ex) {
        }
        try {
            if (qsession != null)
                qsession.close();
        } catch (Exception ex) {
        }
        try {
            if (qcon != null)
                qcon.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Get the name of the queue associated with this service.
     */
    public String getQueueName() {
        // Returns the lookup name given to the constructor, not the JMS queue's own name.
        return queuename;
    }

    /**
     * Set if this Receiver is Transacted.
     */
    public void setTransacted(boolean transacted) {
        // Takes effect only on the next startService, since the session is already created.
        this.transacted = transacted;
    }

    /**
     * Get if this Receiver is Transacted.
     */
    public boolean getTransacted() {
        return this.transacted;
    }
}
