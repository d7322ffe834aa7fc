/*
 * Collects, for one request, the command classes, the shared CommandMessage, a description and the
 * global-transaction flag. CommandManager.runClientTask and SyncCommandManager.runClientTask read
 * these back through the getters and pass them on as separate arguments. Classes keep the order
 * they were added in and may repeat.
 */
package com.belnenia.framework.application.command;

import java.util.ArrayList;
import java.util.List;

public class ClientTask {
    private List commands = new ArrayList();
    private CommandMessage message;
    private String description;
    private boolean requiresGlobalTransaction = false;

    /**
     * Leaves the message and description null and the class list empty; add classes before
     * running, since both managers reject an empty command array.
     */
    public ClientTask() {
    }

    public ClientTask(Class[] command, CommandMessage message, String description) {
        if (command == null) {
            throw new IllegalArgumentException("Command can not be null");
        }
        if (description == null) {
            throw new IllegalArgumentException("Description can not be null");
        }
        for (int i = 0; i < command.length; i++) {
            commands.add(command[i]);
        }
        this.message = message;
        this.description = description;
    }

    public void addTask(Class command) {
        commands.add(command);
    }

    /**
     * Appends to any classes already held instead of replacing them; a null array throws
     * NullPointerException.
     */
    public void setTask(Class[] command) {
        for (int i = 0; i < command.length; i++) {
            commands.add(command[i]);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(CommandMessage message) {
        this.message = message;
    }

    public CommandMessage getMessage() {
        return this.message; 
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getRequiresGlobalTransaction() {
        return this.requiresGlobalTransaction;
    }

    public void setRequiresGlobalTransaction(boolean b) {
        this.requiresGlobalTransaction = b;
    }

    /**
     * Builds a new array on each call, so changing the result does not alter the stored list.
     */
    public Class[] getCommand() {
        return (Class[])commands.toArray(new Class[0]);
    }
}
