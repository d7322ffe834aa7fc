/*
 * Checked exception both senders throw when the message is null or only whitespace; its
 * constructors only forward to Exception.
 */
package com.solrevik.util.sms;

/**
 * Exception for Null Message
 */

public class NullMessageException extends Exception{
  public NullMessageException(String message){
    super(message);
  }
  public NullMessageException(){
    super();
  }
  public NullMessageException(Exception exception){
    super(exception);
  }
  public NullMessageException(String message,Exception exception){
    super(message,exception);
  }
}
