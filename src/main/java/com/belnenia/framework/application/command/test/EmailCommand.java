/*
 * Test command that waits sixty seconds and then sends an HTML mail through QueueMailerManager,
 * returning TRUE so a synchronous run goes on to the next command.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;
import com.belnenia.framework.platform.mail.QueueMailerManager;

public class EmailCommand extends AbstractCommand {
    public Object doit(CommandMessage message) throws CommandException {
        try {
            System.out.println("$$$$$$$$$ SLEEPS FOR 60S..");
            // Blocks the running thread for the whole delay; under SyncCommandManager the commands
            // after this one wait too.
            Thread.sleep(60000);
            System.out.println("call send mail!!");
            QueueMailerManager.sendHTMLMail(
                "smtp.mailhost.example",
                "Subject",
                new String[] {"tester@mailhost.example"},
                null, null, "tester@mailhost.example",
                "body",
                null
            );
        } catch (Exception e) {
            System.out.println("oops!");
            e.printStackTrace();
            // Any failure, including an interrupted sleep, is rethrown as a CommandException.
            throw new CommandException(e);
        }
        return Boolean.TRUE;
    }

    public String getName() {
        return "testEmailCommand";
    }

    public String toString() {
        return "testEmailCommand";
    }

    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }
}
