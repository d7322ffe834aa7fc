/*
 * Base for topic listeners: a concrete subclass supplies onMessage and onException. startService
 * connects to the named topic through the default ServiceLocator and registers the instance as
 * both the message listener and the connection's exception listener. Messages then arrive
 * asynchronously until stopService closes the subscriber, session and connection.
 */
package com.belnenia.framework.platform.message;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public abstract class Subscriber implements MessageListener,
        ExceptionListener {
    private Logger logger = LoggerFactory.instance().getLogger(this);

    private String topicname = "";

    private String jmsFactoryName = "";

    /**
     * Read only in startService, so setTransacted affects the next start.
     */
    private boolean transacted = false;

    private TopicConnection tcon = null;

    private TopicSession tsession = null;

    private TopicSubscriber tsubscriber = null;

    /**
     * Any Session mode may be passed through the four-argument constructor; JMS ignores it when
     * transacted is true.
     */
    private int acknowledgeMode;

    public abstract void onMessage(Message msg);

    public Subscriber(String topicname, String jmsFactoryName, boolean transacted, int acknowledgeMode) {
        this.topicname = topicname;
        this.jmsFactoryName = jmsFactoryName;
        this.transacted = transacted;
        this.acknowledgeMode = acknowledgeMode;
    }

    public Subscriber(String topicname, String jmsFactoryName) {
        this.topicname = topicname;
        this.jmsFactoryName = jmsFactoryName;
        this.acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
        this.transacted = false;
    }

    public void startService() throws MessageException {
        logger.debug("TopicReceiver.startService(): start service. topicname[" + this.topicname + "] jmsFactoryName[" + this.jmsFactoryName + "]");

        try {
            TopicConnectionFactory connectionFactory = (TopicConnectionFactory) ServiceLocator.getDefaultLocator()
                    .getService(jmsFactoryName);
            if (connectionFactory == null){
                throw new MessageException("Unable to locate jmsFactoryName: "+jmsFactoryName);
            }
            Topic topic = (Topic) ServiceLocator.getDefaultLocator()
                    .getService(topicname);
            tcon = connectionFactory.createTopicConnection();
            // Registered before the session is created, so connection errors from then on reach
            // the subclass's onException.
            tcon.setExceptionListener(this);
            tsession = tcon.createTopicSession(this.transacted, this.acknowledgeMode);
            tsubscriber = tsession.createSubscriber(topic);
            tsubscriber.setMessageListener(this);
            // Delivery begins only here, after the message listener is set, so onMessage cannot
            // run before setup finishes.
            tcon.start();
            logger.debug("TopicReceiver.startService(): Success to start service.");
        } catch (Exception e) {
            // Lookup and JMS failures alike, including the MessageException above, come out
            // wrapped in one new MessageException that names the topic and the factory.
            throw new MessageException(
                    "TopicReceiver.startService(): Unable to start service."
                            + " topicname[" + this.topicname + "]"
                            + " jmsFactoryName[" + this.jmsFactoryName + "]"
                            ,e);
        }
    }

    /**
     * stop service
     */
    public void stopService() {
        // Closing the subscriber first stops delivery to onMessage before the session and
        // connection close.
        try {
            if(tsubscriber != null) tsubscriber.close();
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

    //----------------------------
    // Instance variable accessors
    //----------------------------

    public String getTopicName() {
        return topicname;
    }

    public void setTransacted(boolean transacted) {
        this.transacted = transacted;
    }

    public boolean getTransacted() {
        return this.transacted;
    }
}
