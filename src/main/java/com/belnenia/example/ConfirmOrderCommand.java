/*
 * Queues one order confirmation mail as a command. doit builds the mail from the "email" and
 * "order" properties of the CommandMessage, and a SendMailException comes back to the command
 * framework as a CommandException.
 */
package com.belnenia.example;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;
import com.belnenia.framework.platform.mail.QueueMailerManager;
import com.belnenia.framework.platform.mail.SendMailException;

/**
 * Example command: queues the confirmation mail of an order (the SMTP host is the mail.smtp.host
 * system property, else localhost).
 */
public class ConfirmOrderCommand extends AbstractCommand {

    /**
     * Returns Boolean.TRUE once QueueMailerManager accepts the mail. An "email" property that is
     * not a String fails the cast with ClassCastException.
     */
    public Object doit(CommandMessage message) throws CommandException {
        try {
            QueueMailerManager.sendMail(System.getProperty("mail.smtp.host", "localhost"), "Order confirmation",
                new String[] {(String) message.getPropertyByName("email")}, null, null, "trade@localhost",
                "Your order of " + message.getPropertyByName("order") + " is placed.", null);
        } catch (SendMailException e) {
            // Only the message text of the mail failure is kept; the SendMailException is not
            // attached as a cause.
            throw new CommandException(e.getMessage());
        }
        return Boolean.TRUE;
    }

    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }

    public String getName() {
        return "confirmOrder";
    }

    public String toString() {
        return getName();
    }
}
