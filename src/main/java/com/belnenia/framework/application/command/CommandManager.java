package com.belnenia.framework.application.command;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.message.MessageSenderFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>CommandManager</code> class hands commands over for execution.
 * Commands can be sent using the <code>runClientTask</code> method and a
 * <code>ClientTask</code> object, or the <code>sendCommands</code> method can
 * be used directly. The command classes, the shared
 * <code>CommandMessage</code>, the global transaction flag and the
 * description are put into a map and sent to the command queue.
 *
 * This class can be used only as static calls.
 */
public final class CommandManager {

    private static Logger logger = 
        LoggerFactory.instance().getLogger(CommandManager.class);

    // key names of the map sent to the command queue, shared between
    // the front end and back end
    public static final String COMMAND_LIST = "commandlist";
    /**
     * These key strings are the contract with whatever reads the queue, so renaming a value breaks
     * the receiving side even if both ends use the constant.
     */
    public static final String COMMAND_MESSAGE = "commandmessage";
    public static final String GLOBAL_TRANSACTION = "gloabaltransaction";
    public static final String DESCRIPTION = "description";

    /**
     * Empty constructor to prevent instantiation.
     */
    private CommandManager() {
    }
    
    /**
     * Sends a <code>ClientTask</code> (a <code>Collection</code> of
     * <code>Class</code>s and a <code>CommandMessage</code>, as well as
     * optional flags).
     * 
     * @param task A <code>ClientTask</code> containing the details to process
     *     the request.  
     */
    public static void runClientTask(ClientTask task) throws CommandException {
        // A null task gives a NullPointerException here, outside the try in sendCommands, so it is
        // not wrapped in a CommandException.
        sendCommands(task.getCommand(), task.getMessage(),
            task.getRequiresGlobalTransaction(), task.getDescription());
    }
 
    /**
     * Sends a <code>Collection</code> of <code>Command</code>s,
     * with a single <code>CommandMessage</code>, transaction flag, and an
     * <code>Command</code> description to the command queue.
     * 
     * @param commandClass The <code>Command</code>s to process the request.
     * @param message <code>CommandMessage</code> with the details to build the
     *      command instructions.
     * @param requiresGlobalTransaction Flag to indicate whether a tranaction
     *      is required by the caller.
     * @param description <code>Command</code> description to help identify the
     *      <code>Command</code> exceptions.
     * @throws CommandException If the commands could not be sent.
     */
    public static void sendCommands(Class[] commandClass,
        CommandMessage message, boolean requiresGlobalTransaction,
        String description) throws CommandException {

        // Stays null throughout, so the first error line always logs "null" for it.
        Object commands = null;
        try {
            // An empty array is refused as well as null; the IllegalArgumentException is caught
            // below and rethrown as a CommandException.
            if (commandClass == null || commandClass.length < 1) {
                throw new IllegalArgumentException(
                    "Command(s) cannot be null!");
            }

            // Copied into an ArrayList so the list placed in the map is serializable, since the
            // whole map is cast to Serializable for sending.
            ArrayList temp = new ArrayList();
            for (int i = 0; i < commandClass.length; i++) {
                temp.add(commandClass[i]);
            }
    
            Map queue = new HashMap();
            queue.put(COMMAND_LIST, temp);
            queue.put(COMMAND_MESSAGE, message);
            // The flag is boxed because a map can hold only objects.
            queue.put(GLOBAL_TRANSACTION, new Boolean(requiresGlobalTransaction));
            queue.put(DESCRIPTION, description);
            // Commands are only queued here, not run; any failure of the receiver is not seen by
            // this caller.
            MessageSenderFactory.instance().send(
                "COMMAND_QUEUE", (Serializable) queue, false);
            
        } catch (Exception e) {
            // Every argument is logged one by one so a failed send can be rebuilt from the log.
            logger.error("Unable to send commands: "
                + String.valueOf(commands), e);
            if (commandClass != null) {
                for (int i = 0; i < commandClass.length; i++) {
                    logger.error("CommandClass: " + commandClass[i]);
                }
            }
            logger.error("Message: " + message);
            logger.error("Required Transaction: " + requiresGlobalTransaction);
            logger.error("Description: " + description);
            throw new CommandException("Unable to send the message from " +
                "the sendCommands method of CommandManager ", e);
        }
    }

}
