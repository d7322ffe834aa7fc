/*
 * Test command that returns FALSE while asking for a local transaction, so without a global
 * transaction SyncCommandManager begins one and then rolls it back before stopping the loop.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class AbortCommandTx extends AbstractCommand {

    public AbortCommandTx() {
    }

    public Object doit(CommandMessage message) throws CommandException {
        return Boolean.FALSE;
    }

    public String getName() {
        return "testAbortTx";
    }

    public String toString() {
        return "testAbortTx";
    }

    /**
     * Must return a Boolean, because SyncCommandManager casts the reflective result to Boolean.
     */
    public Boolean requireLocalTransaction() {
        return Boolean.TRUE;
    }
}
