/*
 * Splits a trimmed message into segments of at most 160 characters, or 70 when the language code
 * is C, GB or B5, ignoring case. main prints the segments of a sample string.
 */
package com.solrevik.util.sms;

/**
 * String Util for English,Traditional Chinese,Simplified Chinese
 */

public class SMSStringUtil {
  public SMSStringUtil() {
  }
  public static String[] getSMSMsg(String msg,String lang){
    if(msg==null||"".equals(msg.trim())){
      // Blank input returns null rather than an empty array, so callers must check before looping.
      return null;
    }
    msg = msg.trim();
    int segmentLen = 160;//english

    //is Chinese ?
    if("C".equalsIgnoreCase(lang)||"GB".equalsIgnoreCase(lang)||"B5".equalsIgnoreCase(lang)){
      segmentLen = 70;
    }
    
    // Ceiling division: 26 English characters give one segment, and 161 give two, the second
    // holding one character.
    int segmentNum = msg.length()/segmentLen;
    if(msg.length()%segmentLen>0){
      segmentNum++;
    }

    String[] returnStr = new String[segmentNum];

    for(int i=0;i<segmentNum;i++){
      if(i!=(segmentNum-1)){
        returnStr[i] = msg.substring(i*segmentLen,(i+1)*segmentLen);
      }else{
        returnStr[i] = msg.substring(i*segmentLen,msg.length());
      }
    }
    return returnStr;
  }

  public static void main(String[] args) {
    String[] s = SMSStringUtil.getSMSMsg("abcdefghigklmnopqrstuvwxyz","E");

    for(int i=0;i<s.length;i++){
      System.out.println("s==="+s[i]);
    }
  }
}
