/*
 * Checked exception HKSMSUtil.send uses to wrap any failure while posting to its gateway; its
 * constructors only forward to Exception.
 */
package com.solrevik.util.sms;

/**
 * Exception for Failed to send SMS
 */

public class SendSMSException extends Exception{
  public SendSMSException(String message){
    super(message);
  }
  public SendSMSException(){
    super();
  }
  public SendSMSException(Exception exception){
    super(exception);
  }
  public SendSMSException(String message,Exception exception){
    super(message,exception);
  }
}
