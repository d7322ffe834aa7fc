/*
 * Sends a text message to a list of mobile numbers by posting XML documents to an HTTP gateway
 * whose URL comes from SMSConfig. send first rejects missing numbers or a blank message. It then
 * takes the parts StringUtil.partitionString gives for the "||" separator and posts one document
 * per part. Each document is built from the account header, the recipient list, the escaped
 * content, the language and send time, and the closing tags. The languageCodes map filled in the
 * constructor turns the caller's language code into the gateway's. Any failure while posting is
 * wrapped in a SendSMSException.
 */
package com.solrevik.util.sms;

import com.solrevik.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * SMS Util for HK
 */

public class HKSMSUtil {
  private SMSConfig config = SMSConfig.getInstance();
  /**
   * Maps the caller's codes to the gateway's: B5 and GB become C, and EN becomes E.
   */
  private HashMap languageCodes = new HashMap();

  public HKSMSUtil() {
    languageCodes.put("B5","C");
    languageCodes.put("GB","C");
    languageCodes.put("EN","E");

  }
  public void send(ArrayList mobileNos,String message,String lang)throws SendSMSException,NoMobileNoException,NullMessageException{
    // Both checks run before any connection is opened, so invalid input never reaches the gateway.
    if(mobileNos==null||mobileNos.size()==0){
      throw new NoMobileNoException("Mobile No is null or empty");
    }
    if(message==null||"".equals(message.trim())){
      throw new NullMessageException("Message is null or empty");
    }
    try{
      String[] multiMsgs = StringUtil.partitionString(message,"||");
      if(multiMsgs!=null&&multiMsgs.length>0){
        String hksmsUrl = config.getHKSMSUrl();

        URL url = new URL(hksmsUrl);
        URLConnection conn = null;

        DataOutputStream output = null;
        DataInputStream input = null;

        // Each part is its own request carrying the full recipient list, so a message in three
        // parts reaches every number as three messages.
        for(int i=0;i<multiMsgs.length;i++){
          // A new connection is opened per part because a URLConnection carries only one request.
          conn = url.openConnection();
          conn.setDoInput(true);
          conn.setDoOutput(true);
          conn.setAllowUserInteraction(false);

          output = new DataOutputStream(conn.getOutputStream());
          // Markup characters become entities and characters beyond ASCII, such as Chinese text,
          // character references, so the text reaches the gateway whole in the declared encoding.
          String xmlStr = "<content>"+StringEscapeUtils.escapeXml(multiMsgs[i])+"</content>";
          try{
            // writeBytes keeps only the low byte of each char, so everything written here must
            // already be plain ASCII.
            output.writeBytes(getPreXml() + getMobileList(mobileNos) + xmlStr + getLngTime(lang) + getPostXml());
          }finally{
            output.close();
          }
          // Opening the response stream is what completes the HTTP exchange; the body is closed
          // without being read.
          input  = new DataInputStream(conn.getInputStream());
          input.close();
        }
      }
    }catch(Exception e){
      e.printStackTrace();
      throw new SendSMSException(e);
    }
  }

  /**
   *
   * Private function
   *
   */

  /**
   * get preXml
   */
  private String getPreXml(){
    StringBuffer buffer = new StringBuffer();
    buffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
    buffer.append("<!DOCTYPE jds SYSTEM \"/home/httpd/html/dtd/jds2.dtd\">");
    buffer.append("<jds>");
    buffer.append("<account acid=\"");
    buffer.append(config.getHKSMSAccount());
    buffer.append("\" loginid=\"");
    buffer.append(config.getHKSMSLoginID());
    buffer.append("\" passwd=\"");
    buffer.append(config.getHKSMSPW());
    buffer.append("\"><msg_send>");
    return buffer.toString();
  }

  /**
   * get postXml
   */
  private String getPostXml(){
    StringBuffer buffer = new StringBuffer();
    buffer.append("</msg_send></account></jds>");
    return buffer.toString();
  }

  /**
   * get LngTime
   */
  private String getLngTime(String lang){
      StringBuffer buffer = new StringBuffer();
      // A null language falls back to EN, giving E. A code missing from the map, such as lowercase
      // "en", makes the element contain the text null.
      if(lang==null){
        lang = "EN";
      }
      buffer.append("<language>");
      buffer.append((String)languageCodes.get(lang));
      buffer.append("</language>");
      buffer.append("<sctime>");
      buffer.append(getTime());
      buffer.append("</sctime>");
      return buffer.toString();
  }

  /**
   * get current time
   */
  private String getTime(){
    // A new formatter is made on each call and uses the server's default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    return dateFormat.format(new Date(System.currentTimeMillis()));
  }

  /**
   * get getMobileList
   */
  private String getMobileList(ArrayList mobileNos){
    StringBuffer buffer = new StringBuffer();
    // One recipient element per number, in list order.
    for(int i=0;i<mobileNos.size();i++){
      buffer.append("<recipient>");
      buffer.append((String)mobileNos.get(i));
      buffer.append("</recipient>");
    }
    return buffer.toString();
  }

}
