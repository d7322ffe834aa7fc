package com.solrevik.util.sms;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;

/**
 *  To get properties from mgt-config.xml
 *  singleton class
 */

public class SMSConfig {

  private static SMSConfig instance = null;
  private static ConfRepository confRepository = null;
  private static Configurable conf = null;
  /**
   * get this class's instance
   * @return
   */
  public static SMSConfig getInstance(){
    if(instance==null){
      instance = new SMSConfig();
    }
    return instance;
  }

  private SMSConfig() {
    // The repository and configuration are static, so they load once per class loader and are
    // shared by every instance.
    if(confRepository==null){
      confRepository = new ConfRepository("mgt-config.xml");
    }
    if(conf==null){
      conf = confRepository.getConfiguration();
    }
  }

  /**
   * return HK SMS URL
   */
  public String getHKSMSUrl(){
    // Each getter evaluates an XPath on the loaded configuration at call time.
    return conf.getValue("//hksms/url/text()");
  }

  /**
   * return HK SMS Account
   */
  public String getHKSMSAccount(){
    return conf.getValue("//hksms/account/text()");
  }

  /**
   * return HK SMS LoginID
   */
  public String getHKSMSLoginID(){
    return conf.getValue("//hksms/loginid/text()");
  }

  /**
   * return HK SMS PW
   */
  public String getHKSMSPW(){
    return conf.getValue("//hksms/password/text()");
  }

  /**
   * return MainLand SMS Acoount
   */
  public String getMainLandSMSAccount(){
    return conf.getValue("//mainlandsms/account/text()");
  }
   /**
    * return MainLand SMS LoginID
   */
  public String getMainLandSMSLoginID(){
    return conf.getValue("//mainlandsms/loginid/text()");
  }
  /**
   * return MainLand SMS PW
   */
  public String getMainLandSMSPW(){
    return conf.getValue("//mainlandsms/password/text()");
  }
}
