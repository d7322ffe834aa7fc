package com.belnenia.framework.platform.mail;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * <B>Purpose:</B>
 * <BR>
 * <code>SendMailException</code> class is the standard Exception used
 * by the MailerService framework or application.
 */

public class SendMailException extends TFAppException {
    public SendMailException(String s) {
        super(s);
    }

    public SendMailException() {
        super();
    }

    public SendMailException(Exception ex) {
        super(ex);
    }

    /**
     * Thrown by QueueMailerManager when queuing fails, keeping the original exception as the
     * cause.
     */
    public SendMailException(String s, Exception ex) {
        super(s, ex);
    }
}
