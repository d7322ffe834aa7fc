package com.belnenia.framework.platform.message;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * A custom MessageException for Messages only.
 *
 */
public class MessageException extends TFAppException {
    /**
     * Create the exception with the given identifying message.
     *
     * @param mesg  the identifying message
     */
    public MessageException(String mesg) {
        // The message becomes the text reported by this exception; no cause is attached.
        super(mesg);
    }

    /**
     * Create the exception
     */
    public MessageException() {
    }

    /**
     * Create the exception wrapping the original <code>Exception</code>.
     */
    public MessageException(Exception ex) {
        // Wraps the cause so callers can reach the original JMS or lookup failure through the
        // exception chain.
        super(ex);
    }

    /**
     * Create the exception with the given identifying message, and the
     * original <code>Exception</code> that triggered this one.
     *
     * @param mesg  the identifying message
     */
    public MessageException(String mesg, Exception ex) {
        // Keeps both the context text and the cause, which is how the factory and senders report
        // JMS failures.
        super(mesg, ex);
    }
}
