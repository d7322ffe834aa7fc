package com.belnenia.framework.application.command;

import com.belnenia.framework.foundation.exception.TFAppException;

/**
 * The CommandException class represents an exception that occurred during the CommandManager's handling of a message.
 * <p>
 * EXCEPTION:
 * The CommandException can hold the the enclosed exception as root cause.
 * <p>
 * <br>
 */
public class CommandException extends TFAppException
{

   /**
    * Constructor.
    * @param msg
    */
   public CommandException(String msg)
   {
      // Every constructor delegates to TFAppException, so cause handling follows that class.
      super(msg);
   }
   
   /**
    * Constructor.
    */
   public CommandException()
   {
      super();
   }
   
   /**
    * Constructor.
    * @param e
    */
   public CommandException(Exception e)
   {
      // The given exception is kept as the root cause.
      super(e);
   }
   
   /**
    * Constructor.
    * @param msg
    * @param enclosedException
    */  
   public CommandException(String msg, Exception enclosedException)
   {
      super(msg, enclosedException);
   }
}
