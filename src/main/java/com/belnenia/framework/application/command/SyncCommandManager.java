package com.belnenia.framework.application.command;

import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.lang.reflect.Method;

import javax.transaction.UserTransaction;

/**
 * Runs commands in the calling thread, in order, with one JTA transaction for all, one per
 * command, or none.
 */
public final class SyncCommandManager {

    private static Logger logger =
        LoggerFactory.instance().getLogger(SyncCommandManager.class);

    public static final String TX_JNDI = "java:comp/UserTransaction";

	private SyncCommandManager() {

	}

    public static void runClientTask(ClientTask task) throws CommandException {
        runCommands(task.getCommand(), task.getMessage(),
            task.getRequiresGlobalTransaction(), task.getDescription());
    }
	
	/**
	 * Executes a serial <code>Collection</code> of <code>Command</code>s,
	 * sent in a single <code>CommandMessage</code> to process in one
	 * global transaction, in a local transaction per command, or with no
	 * transaction at all.
	 * 
	 * Java Transaction API (JTA) transactions are instantiated, if required.
	 *
	 * @param commandClass Class[] The <code>Commands</code> to process.
	 * @param message CommandMessage The property bag to pass to each command.
	 * @param requireGlobalTransaction Flag to indicate whether trx is required.
	 * @param description <code>Command</code> description.
	 * @throws CommandException If the commands could not be executed.
	 */
	public static void runCommands(
		Class[] commandClass, CommandMessage message,
        boolean requireGlobalTransaction, String description)
		throws CommandException {

		UserTransaction tx = null;

		try {
			if(commandClass == null || commandClass.length < 1)
				throw new IllegalArgumentException(
					"Command(s) cannot be null!");

			// Get the UserTransaction (JTA) service from the locator class
			// if it is needed
			if (requireGlobalTransaction == true) {
				// A new UserTransaction is looked up per call, so separate runs never share a
				// transaction.
				tx = (UserTransaction) ServiceLocator.getDefaultLocator().
					getNewService(TX_JNDI);
				tx.begin();
				logger.debug("--- Performing task: "
					+ description + " with global transaction");
			} else {
				logger.debug("--- Performing task: "
					+ description + " without global transaction");
			}

			Class[] arguments = { CommandMessage.class };

			for(int i = 0; i < commandClass.length; i++) {
                Class command = commandClass[i];
				// Each command class must have a public no-argument constructor; this runs outside
				// the inner try, so a failure here ends the whole run even without a global
				// transaction.
				Command commandObj = (Command)command.newInstance();
                Object[] args = { message };
                logger.debug("--- About to invoke command: " + commandObj);
                UserTransaction localTx = null;
                Boolean requireLocalTx = Boolean.FALSE;
                try {
                    // Each command must have a public doit(CommandMessage) and a
                    // requireLocalTransaction() returning Boolean.
                    Method m = command.getMethod("doit", arguments);
				    // A null Boolean result here throws on unboxing below and is handled like a
				    // command failure.
				    requireLocalTx = (Boolean) command.getMethod(
                          "requireLocalTransaction", null)
						  .invoke(commandObj, null);

                    // on the events that the top level transaction is disabled,
                    // and the sub paragraph required a local tx,
                    // open up a local new tx for this sub paragraph
                    if (requireGlobalTransaction == false && requireLocalTx) {
                        logger.debug("--- Local transaction enabled");
                        localTx = (UserTransaction) ServiceLocator
                            .getDefaultLocator().getNewService(TX_JNDI);
                        localTx.begin();
                    }

                    logger.debug("--- Command message is: " + message);
					
					// Do the work.
					Object checkFlag = m.invoke(commandObj, args);
					// Check to make sure that the results did not request us
					// to abort the command queue
					if((checkFlag instanceof Boolean) &&
					   (((Boolean)checkFlag).booleanValue() == false)) {
                        // A FALSE result aborts: under a global transaction the throw rolls
                        // everything back, otherwise the loop just stops and earlier commands stay
                        // done.
                        if (requireGlobalTransaction == true) {
						    throw new CommandException(
							    "--- Command is aborting! rolling back global tx");
                        }
                        // The aborting command's own local transaction is rolled back before
                        // leaving.
                        if (localTx != null) {
                            localTx.rollback();
                        }
                        break;
					}
                    if (requireGlobalTransaction == false &&
                        localTx != null && requireLocalTx) {
                        localTx.commit();
                    }

                    logger.debug("--- SyncCommandManager: task finished");
				}
                catch (Exception e) {
					// Without a global transaction one failed command is logged and the next one
					// still runs.
					logger.error(
                            "Excception caught for command: "
						    + commandObj.getName(), e);


                    // local transaction are opened by the sync command manager,
                    // so it must be rollback here
                    if (requireGlobalTransaction == false &&
                        localTx != null && requireLocalTx) {
                        logger.debug("Issuing rollback for command: "
                            + commandObj.getName());
                        localTx.rollback();
                    }

                    if (requireGlobalTransaction == true) {
                        logger.debug("Stop processing any further commands..");
                        throw e;
                    }

                    logger.debug("Continue to process the next command..");
                }
			}
			// Commits only after every command has returned without abort or error.
			if(requireGlobalTransaction == true && tx != null) {
                tx.commit();
                logger.debug("--- Finish task: "
                    + description + " with global transaction");
            } else {
                logger.debug("--- Finish task: "
                    + description + " without global transaction");
            }

		} catch(Exception e) {
            logger.error("Caught exception in the global scope....", e);
			// A failed rollback is only logged, so the original exception is the one reported.
			try {
				if(requireGlobalTransaction == true && tx != null)
					tx.rollback();
			} catch(Exception r) {
                logger.error("Unable to rollback global transaction....", r);
            }
			logger.error(
				"--- Problem executing command, unexpected exception! : ",
				e);
			throw new CommandException(e);
		}
	}

}
