/*
 * Test command whose doit returns FALSE, which SyncCommandManager reads as a request to stop: with
 * the global flag set it throws and rolls back, otherwise it leaves the loop.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class AbortCommand extends AbstractCommand {

    public Object doit(CommandMessage message) throws CommandException {
        return Boolean.FALSE;
    }

    public String getName() {
        return "testAbort";
    }

    public String toString() {
        return "testAbort"; 
    }

    /**
     * FALSE means no local transaction is opened around this command.
     */
    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }
}
