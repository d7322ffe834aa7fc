/*
 * Checked exception both senders throw when the list of mobile numbers is null or empty; its
 * constructors only forward to Exception.
 */
package com.solrevik.util.sms;

/**
 * Exception for No Mobile No
 */

public class NoMobileNoException extends Exception{
  public NoMobileNoException(String message){
    super(message);
  }
  public NoMobileNoException(){
    super();
  }
  public NoMobileNoException(Exception exception){
    super(exception);
  }
  public NoMobileNoException(String message,Exception exception){
    super(message,exception);
  }
}
