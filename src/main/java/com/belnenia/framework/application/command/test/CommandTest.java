/*
 * JUnit 3 tests that build command lists and messages and hand them to CommandManager, either
 * through a ClientTask or through sendCommands directly. CommandManager only puts a map on the
 * command queue, so a test passes when sending raises no exception. Whether the commands run,
 * commit, roll back or abort is not checked here.
 */
package com.belnenia.framework.application.command.test;

import com.belnenia.framework.application.command.ClientTask;
import com.belnenia.framework.application.command.CommandManager;
import com.belnenia.framework.application.command.CommandMessage;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CommandTest extends TestCase {
    public CommandTest(String name) {
        super(name);
    }

    //Main method
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public void testTask() {

        try {
            ClientTask task = new ClientTask();

            Class[] commandClassObj = { SampleCommand.class, SampleCommandTx.class };
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("key test", "value test");

            task.setDescription("client task");
            task.setMessage(message);
            task.setRequiresGlobalTransaction(false);
            // setTask appends, so the task holds exactly these two classes, in this order.
            task.setTask(commandClassObj);

            CommandManager.runClientTask(task);

        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the CommandException CommandManager raises when sending
            // fails, fails the test.
            assertTrue(false);
        }
    }

    public void testLocalTX() {
        try {
            Class[] commandClassObj = { SampleCommandTx.class,
                SampleCommandTx.class };
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("key test", "value test");
            // Both classes ask for a local transaction and the global flag is false; under
            // SyncCommandManager that pairing begins and commits a local transaction around each
            // command.
            CommandManager.sendCommands(
                commandClassObj, message, false, "test local tx");
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testGlobalTx() {
        try {
            Class[] commandClassObj = { SampleCommand.class, SampleCommand.class };
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("key test", "value test");
            CommandManager.sendCommands(
                commandClassObj, message, true, "test global tx");
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testGlobalTx2() {
        try {
            // SyncCommandManager opens local transactions only when the global flag is false, so
            // with it set the first class's request would be ignored.
            Class[] commandClassObj = { SampleCommandTx.class, SampleCommand.class };
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("key test", "value test");
            CommandManager.sendCommands(
                commandClassObj, message, true, "test global tx 2");
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    public void testAbort() {
        try {
            // Under SyncCommandManager with the global flag set, AbortCommand's FALSE result
            // throws and rolls back before SampleCommand runs; sending only queues both classes.
            Class[] commandClassObj = { AbortCommand.class, SampleCommand.class };
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("key test", "value test");
            CommandManager.sendCommands(
                commandClassObj, message, true, "test abort");
        }
        catch (Exception e) {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    protected void tearDown() {

    }


    protected void setup() {
    }

    //Collect the tests
    public static Test suite() {
        // The suite picks up every public no-argument method whose name starts with "test".
        return new TestSuite(CommandTest.class);
    }
}
