package com.belnenia.framework.application.command;

import java.io.Serializable;

/**
 * Base for commands run by SyncCommandManager and CommandMDB; both look up requireLocalTransaction
 * by reflection, so subclasses must return a non-null Boolean from it.
 */
public abstract class AbstractCommand implements Command,Serializable
{
   /**
	* Method doit.
	* @param msg
	* @return Object
	* @throws CommandException
	*/
   public abstract Object doit(CommandMessage msg) throws CommandException;
   
   /**
    * Method requireLocalTransaction. Calls to this method will check if local transaction is required or not.
    * @return Boolean
    */
    public abstract Boolean requireLocalTransaction();
   
   /**
    * Method getName. Calls to this method retrieve the name of the Command
    * @return String
    */
   public abstract String getName();
   /**
    * Method toString. The method used to convert this class to a string format.
    * @return String
    */
   public abstract String toString();
}
