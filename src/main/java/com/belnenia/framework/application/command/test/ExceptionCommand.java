/*
 * Test command whose doit always throws. Without a global transaction, SyncCommandManager logs the
 * exception and goes on to the next command; with one, it stops and rolls back.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class ExceptionCommand extends AbstractCommand {
    public Object doit(CommandMessage message) throws CommandException {
        throw new CommandException("Exception thrown!");
    }

    public String getName() {
        return "testException";
    }

    public String toString() {
        return "testException"; 
    }

    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }
}
