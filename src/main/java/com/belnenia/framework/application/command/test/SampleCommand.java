/*
 * Test command that succeeds by returning TRUE, so SyncCommandManager goes on to the next command;
 * it asks for no local transaction.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;

public class SampleCommand extends AbstractCommand {
    public Object doit(CommandMessage message) throws CommandException {
        return Boolean.TRUE;
    }

    public String getName() {
        return "testSampleCommand";
    }

    public String toString() {
        return "testSampleCommand"; 
    }

    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }
}
