/*
 * Holds JNDI lookup names and the two quote-type flags that StockQuoteDAOSQLServer compares its
 * quoteType argument against.
 */
package com.solrevik.base.quote.constants;

public final class QuoteConstants {
	
    public static final String JNDI_NAME_QUOTE_LOCAL = "local/Quote";
    
    public static final String JNDI_NAME_FUR_QUOTE_DAO = "java:comp/env/class/FurQuoteDAOClass";
 
    public static final String JNDI_NAME_SEC_QUOTE_DAO = "java:comp/env/class/SecQuoteDAOClass";
    
    public static final String QUOTE_TYPE_REALTIME = "TRUE";
    
    /**
     * Only this exact, case-sensitive text selects delayed quotes; every other value means
     * realtime.
     */
    public static final String QUOTE_TYPE_DELAY = "FALSE";
   

}
