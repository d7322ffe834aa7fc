/*
 * Sends a text message to a list of mobile numbers through the DllSendSms client, using mainland
 * account settings read from SMSConfig when the object is built. send validates its input and
 * joins the numbers with commas. If the message holds "||", send glues its non-empty parts
 * together, then connects, sends once and closes the connection.
 */
package com.solrevik.util.sms;

import ase.DllSendSms;

import com.solrevik.util.StringUtil;

import java.util.ArrayList;

/**
 * SMS Util for Mainland
 */

public class MainlandSMSUtil {

  private SMSConfig config = SMSConfig.getInstance();
  /**
   * Credentials are read once per instance, so later configuration changes are not seen by an
   * existing object.
   */
  private String accountID = config.getMainLandSMSAccount();
  private String loginID = config.getMainLandSMSLoginID();
  private String pw = config.getMainLandSMSPW();
  private DllSendSms dsend = new DllSendSms();

  /**
   * Send SMS
   */
  public void send(ArrayList mobileNos,String message)throws SendSMSException,NoMobileNoException,NullMessageException,SMSLoginException{
    if(mobileNos==null||mobileNos.size()==0){
      throw new NoMobileNoException("Mobile No is null or empty");
    }
    if(message==null||"".equals(message.trim())){
      throw new NullMessageException("Message is null or empty");
    }
    String recipients = mobileNoToString(mobileNos);
    // The parts from StringUtil.getDivisionString are joined with nothing between them and empty
    // parts dropped, so one message is sent rather than one per part.
    if(message.indexOf("||")>=0){
      String [] contents = StringUtil.getDivisionString(message,"||");
      StringBuffer buffer = new StringBuffer();
      for(int i=0;i<contents.length;i++){
        if(contents[i]!=null&&!"".equals(contents[i])){
          buffer.append(contents[i]);
        }
      }
      message = buffer.toString();
    }

    if(dsend.Connect(this.accountID,this.pw,this.loginID)){
      // The connection is closed whether the send succeeds or not.
      if(!dsend.SendText("",recipients,message)){
        dsend.Close();
        throw new SMSLoginException("Send SMS  failed");
      }else{
        dsend.Close();
      }
    }else{
      // A login failure reports the client's login result. A failed send also raises
      // SMSLoginException, but with a fixed message.
      throw new SMSLoginException("login failed,return status==="+dsend.getLoginResult());
    }
  }

  private String mobileNoToString(ArrayList mobileNos){
    StringBuffer buffer = new StringBuffer();
    for(int i=0;i<mobileNos.size();i++){
      // Each number is followed by a comma, including the last: ["111","222"] gives "111,222,".
      buffer.append((String)mobileNos.get(i)+",");
    }
    return buffer.toString();
  }
}
