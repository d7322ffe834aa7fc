package com.belnenia.framework.platform.ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

/**
 * Superclass of all Message-Driven Beans for the Belnenia project.
 */
public abstract class BelneniaMessageEJB extends BelneniaEJB implements MessageDrivenBean, MessageListener {

    /**
     * Holds the container-supplied context.
     */
    protected MessageDrivenContext ctx;

    /**
     * Called by the container after the context is set; it may be called more than once.
     */
    public void ejbCreate() {
    }

    /**
     * Nothing is held that needs releasing.
     */
    public void ejbRemove() {
    }

    public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
        // The container sets the context before ejbCreate. Subclasses read it through ctx.
        this.ctx = messageDrivenContext;
    }

    public MessageDrivenContext getMessageDrivenContext() {
        return ctx;
    }
}
