/*
 * doit reads the message's "run" property, inserts a (RUN, NAME) row through the "tradeJ2EE" data
 * source, then adds "run:name" to RAN and returns TRUE. Subclasses change the name; AbortingTx and
 * FailingTx also ask for a local transaction and, after the row and the RAN entry are written,
 * return FALSE or throw.
 */
package com.belnenia.framework.platform;

import com.belnenia.framework.application.command.AbstractCommand;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandMessage;
import com.belnenia.framework.platform.persist.DBBroker;
import com.belnenia.framework.platform.persist.DataSourceFactory;

import java.sql.Types;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Test commands: each writes its name and the message's "run" into BELNENIA.COMMANDLOG through
 * the host's transactional data source, and notes that it ran.
 */
public class RecordCommand extends AbstractCommand {

    /**
     * Static, so shared by every instance and thread; entries look like "r1:first" and pile up
     * until a caller clears them.
     */
    static final Queue<String> RAN = new ConcurrentLinkedQueue<>();

    public Object doit(CommandMessage message) throws CommandException {
        String run = (String) message.getPropertyByName("run");
        try {
            DBBroker.executeUpdate("INSERT INTO BELNENIA.dbo.COMMANDLOG (RUN, NAME) VALUES (?, ?)",
                new Object[] {run, getName()}, new int[] {Types.VARCHAR, Types.VARCHAR},
                DataSourceFactory.instance().getDataSource("tradeJ2EE"));
        } catch (Exception e) {
            // Any failure of the insert becomes a CommandException carrying only the message, and
            // RAN is left untouched.
            throw new CommandException(e.getMessage());
        }
        RAN.add(run + ":" + getName());
        return Boolean.TRUE;
    }

    /**
     * Used in the inserted row, the RAN entry and toString, so an override changes all three.
     */
    public String getName() {
        return "first";
    }

    public String toString() {
        return getName();
    }

    /**
     * FALSE for this class and Second, which run without a local transaction of their own.
     */
    public Boolean requireLocalTransaction() {
        return Boolean.FALSE;
    }

    public static class Second extends RecordCommand {
        public String getName() {
            return "second";
        }
    }

    /** Writes, then aborts the run, in a transaction of its own. */
    public static class AbortingTx extends RecordCommand {
        public Object doit(CommandMessage message) throws CommandException {
            // The row and the RAN entry are written before FALSE replaces TRUE.
            super.doit(message);
            return Boolean.FALSE;
        }

        public String getName() {
            return "aborting";
        }

        public Boolean requireLocalTransaction() {
            return Boolean.TRUE;
        }
    }

    /** Writes, then fails, in a transaction of its own. */
    public static class FailingTx extends RecordCommand {
        public Object doit(CommandMessage message) throws CommandException {
            // The row and the RAN entry are written before the exception is thrown.
            super.doit(message);
            throw new CommandException("failed after writing");
        }

        public String getName() {
            return "failing";
        }

        public Boolean requireLocalTransaction() {
            return Boolean.TRUE;
        }
    }
}
