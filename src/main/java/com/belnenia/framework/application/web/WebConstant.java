/*
 * Groups shared string constants into nested classes by topic; RequestProcessorFactory reads the
 * two HTTP header names to choose a processor.
 */
package com.belnenia.framework.application.web;

public interface WebConstant {

  final class CLIENT_TYPE {
    public static final String HTML = "HTML";     
    public static final String MIDP = "MIDP";
    public static final String JAVA = "JAVA";
  }
  
  final class TOKEN {
    public static final String TRANSACTION_TOKEN_KEY = 
        "TRANSACTION_TOKEN_KEY";
  }
  
  final class SCOPE {
    public static final String REQUEST = "REQUEST";
    public static final String SESSION = "SESSION";
  }
  
  final class HTTP_HEADER {
    public static final String HTTP_USER_AGENT_FIELD = "User-Agent";
    public static final String HTTP_ACCEPT_FIELD = "Accept";
  }
  
  public static final String TF_ACTION_ERRORS = "TF_ACTION_ERRORS";
  public static final String I18N_HANDLER = "I18N_HANDLER";
  /**
   * Matches the request attribute name that the JSP standard uses for an exception raised in a
   * page.
   */
  public static final String WEB_ERROR = "javax.servlet.jsp.jspException";
}
