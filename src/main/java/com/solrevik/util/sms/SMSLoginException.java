package com.solrevik.util.sms;

/**
 * Exception for Failed to login SMS serveice Provider
 */

public class SMSLoginException extends Exception{
  public SMSLoginException(String message){
    super(message);
  }
  public SMSLoginException(){
    super();
  }
  public SMSLoginException(Exception exception){
    super(exception);
  }
  public SMSLoginException(String message,Exception exception){
    super(message,exception);
  }
}
