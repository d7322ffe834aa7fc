/*
 * Runs a JMS ObjectMessage that carries a map with a list of command classes, a shared
 * CommandMessage, a global-transaction flag and a description. onMessage unpacks the map and may
 * begin one UserTransaction for the whole batch. It then creates each listed Command class in
 * order and calls its doit with the same CommandMessage through reflection. Without the global
 * transaction, a command may open its own local transaction: a failing command is rolled back and
 * the next one runs, while a false result stops the batch. With it, any failure or false result
 * rolls back all the work.
 */
package com.belnenia.framework.application.command.ejb;

import com.belnenia.framework.application.command.Command;
import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandManager;
import com.belnenia.framework.application.command.CommandMessage;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.ejb.BelneniaMessageEJB;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.transaction.UserTransaction;

/**
 * The CommandMDB performs the duties required as the result of a CommandMessage.
 * <p>
 * The commands passed in the ObjectMessage as List will be piped to be executed in sequence.
 * <br>
 */

public class CommandMDB extends BelneniaMessageEJB
{
    private Logger logger = LoggerFactory.instance().getLogger(this);

	public void onMessage(Message msg)
	{
		UserTransaction local_utx = null;
        UserTransaction global_utx = null;
        
		// A null message fails the instanceof test, so it is logged and dropped here like any
		// non-object message.
		if( !(msg instanceof ObjectMessage) || msg == null )
		{
			logger.error("--- Problem executing command, unexpected message type! " + msg);
			return;
		}
		ObjectMessage objMsg = (ObjectMessage)msg;

		List commands = null;
        CommandMessage message = null;
        boolean requireGlobalTransaction = false;
        String description = null;
        
        try {
        	Map mapObj = (Map) objMsg.getObject();
        	commands = (List)mapObj.get(CommandManager.COMMAND_LIST);
        	message = (CommandMessage) mapObj.get(CommandManager.COMMAND_MESSAGE);
        	// If the flag is missing, unboxing throws here and control goes to the outer catch;
        	// requireGlobalTransaction is still false there, so no rollback is tried.
        	requireGlobalTransaction = ((Boolean)mapObj.get(CommandManager.GLOBAL_TRANSACTION)).booleanValue();
        	description = (String) mapObj.get(CommandManager.DESCRIPTION);
                           
			if(requireGlobalTransaction)
			{
		    	// Get the default UserTransaction instance.
                global_utx = this.getMessageDrivenContext().getUserTransaction();
                global_utx.begin();
				if (logger.isDebugEnabled())
					logger.debug("--- Performing task: " + description + " with global transaction");
			} 
			else 
			{
				if (logger.isDebugEnabled())
					logger.debug("--- Performing task: " + description + " without global transaction");
			}
			
			// Parameter types used to look up each command's doit(CommandMessage) method by
			// reflection.
			Class[] paramTypes = new Class[] { CommandMessage.class };
            Iterator i = commands.iterator();
            while (i.hasNext())
            {
            	Object next = i.next();
            	// This check and the instantiation below sit outside the per-command try, so a bad
            	// entry ends the whole batch even without a global transaction.
            	if (!(next instanceof Class) || !Command.class.isAssignableFrom((Class) next))
            	{
            		throw new CommandException("--- Not a command class: " + next);
            	}
            	Class commandClass = (Class) next;
                // Needs an accessible no-argument constructor; if it fails, the remaining commands
                // are skipped.
                Command command = (Command) commandClass.newInstance();

                Object[] args = new Object[] { message };
                if (logger.isDebugEnabled())
                	logger.debug("--- About to invoke command: " + command);
                /**
                 * This try block is used to catch and handle each command's exceptions
                 * individually, so that without a global transaction a failing command
                 * does not stop the following commands.
                 */
                //reset for each instance
                local_utx = null;
                
                //Initialized to false just in case command has too bogus an implementation.
                Boolean localTxRequire = Boolean.FALSE;
                try {
                	Method doitMethod = 
                		commandClass.getMethod("doit",paramTypes); 

                	// A null parameter array selects the no-argument requireLocalTransaction
                	// method.
                	Method requireLocalTxMethod =
                		commandClass.getMethod("requireLocalTransaction",null); 

                	localTxRequire = 
                		(Boolean)requireLocalTxMethod.invoke(command,null); 

                    // A local transaction opens only when no global one is running and the command
                    // asks for it.
                    if (!requireGlobalTransaction && localTxRequire.booleanValue())
                    {
                	 
                		if (logger.isDebugEnabled())
                    		logger.debug("--- Local transaction enabled");
                  
    					local_utx = this.getMessageDrivenContext().getUserTransaction();
    					local_utx.begin();
                    }
                	if (logger.isDebugEnabled())
                		logger.debug("--- Command message is: " + message);
                	
                    Object o = doitMethod.invoke(command,args); 
                	// Only a Boolean false counts as an abort; any other return value, including
                	// null, is treated as success.
                	if (o instanceof Boolean)
                	{
                		Boolean b = (Boolean)o;
                		if(b.booleanValue() == false)
                		{
                			if (requireGlobalTransaction)
                			{
                				// Thrown inside the per-command try, so the catch below rethrows
                				// it and the outer catch rolls back the global transaction.
                				throw new CommandException("--- Command is aborting! rolling back global tx");
                			} 
                			else
                			{
                				// roll back the aborting command's local transaction and stop
                				// processing any further commands.
                				if (local_utx != null)
                				{
                					local_utx.rollback();
                				}
                				// Ends the loop, so later commands never run, but the batch still
                				// reaches the normal finish logging.
                				break;
                			}
                		}  
                	}
                	 
    				// Commits only the transaction this command opened; under a global
    				// transaction, commits wait until the loop ends.
    				if (!requireGlobalTransaction && local_utx != null && localTxRequire.booleanValue())
    				{
    					local_utx.commit();
    				}

    				if (logger.isDebugEnabled())
    					logger.debug("--- CommandMDB: task finished");
                        
                }catch(Throwable t) {
                    logger.error("Excception caught for command: "+command.getName(),t);
                    
    				// Rolls back only a local transaction that was started, so a failure in the
    				// reflective lookup, before begin, needs no rollback.
    				if (!requireGlobalTransaction && local_utx != null && localTxRequire.booleanValue())
    				{
    					logger.info("Issuing rollback for command: "+command.getName());
    					local_utx.rollback();
    				}
                    
                    if(requireGlobalTransaction) {
                        logger.warn("Stop processing any further commands..");
                        // Goes to the outer catch, which rolls back the global transaction and
                        // logs the error.
                        throw t;
                    } else {
                        logger.warn("Continue to process the next command..");
                       // don't rethrow exception
                    }
                }
                
            }
            
			// Reached once every command succeeded, or after a break when no global transaction is
			// used.
			if (requireGlobalTransaction && global_utx != null)
			{
				global_utx.commit();
				if (logger.isDebugEnabled())
					logger.debug("--- Finish task: " + description + " with global transaction");
			} 
			else 
			{
				if (logger.isDebugEnabled())
					logger.debug("--- Finish task: " + description + " without global transaction");
			}
		} 
        catch (Throwable t)
        {
            logger.error("Caught exception in the global scope....",t);
            // A rollback failure is only logged, so no exception ever leaves onMessage.
            if (requireGlobalTransaction && global_utx != null)
            {
                try {
                    global_utx.rollback();
                } catch(Exception e) {
                    logger.error("Unable to rollback global transaction....",e);
                }
            }
            logger.error("--- Problem executing command, unexpected exception! : ", t);
        }
	}

}
