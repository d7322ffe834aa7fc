/*
 * Test command that returns TRUE and asks for a local transaction, which SyncCommandManager begins
 * and commits around doit only when no global transaction is set.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class SampleCommandTx extends AbstractCommand {
    public Object doit(CommandMessage message) throws CommandException {
        return Boolean.TRUE;
    }

    public String getName() {
        return "testSampleCommandTx";
    }

    public String toString() {
        return "testSampleCommandTx"; 
    }

    public Boolean requireLocalTransaction() {
        return Boolean.TRUE;
    }
}
