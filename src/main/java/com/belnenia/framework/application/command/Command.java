package com.belnenia.framework.application.command;

/**
 * The Command interface designates all user transactions i.e. any work that must be done.
 * <p>
 * User transaction is work that must be done. E.g. A user application in E-Corner may wish to run a budget report.
 * Under this scheme,the reporting code would not be called by the User application rather, 
 * the application would send a "message" to the Distributor indicating that said report must be made.
 * <p>
 * Any number of listeners may be listening to the topic (Queue) for any of a number of messages, also on the queue.
 * A report listener would wish to know so, so it can do whatever work is required. Each listener which can do something
 * useful for the last message produced to this Queue would pick up the message and do what it knows how to do.
 * When finished AND THE TRANSACTION IS COMMITTED, the Command Programmer can return a message telling the results
 * of the report commands, updating books, etc.
 * <br>
 */
public interface Command
{
   /**
    * Method doit. Calls to this method will execute the Command.
    * @param msg
    * @return Object
    * @throws CommandException
    */
   public Object doit(CommandMessage msg) throws CommandException;
   
   /**
	* Method toString. The method used to convert this class to a String format.
	* @return String
	*/
   public String toString();
   
   /**
    * Method getName. Calls to this method retrieve the name of the Command
    * @return String
    */
   public String getName();

}
