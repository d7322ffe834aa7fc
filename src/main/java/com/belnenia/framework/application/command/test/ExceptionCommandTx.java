/*
 * Test command that always throws while asking for a local transaction, so without a global
 * transaction SyncCommandManager opens one, then rolls it back in its catch.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class ExceptionCommandTx extends AbstractCommand {
    public Object doit(CommandMessage message) throws CommandException {
        throw new CommandException("Exception thrown!");
    }

    public String getName() {
        return "testExceptionTx";
    }

    public String toString() {
        return "testExceptionTx";
    }

    public Boolean requireLocalTransaction() {
        return Boolean.TRUE;
    }
}
