/*
 * Fetches stock quotes from SQL Server through one of two stored procedures and returns them as a
 * map from trimmed commodity code to StockQuoteDTO. findByProductIDs picks the delayed or realtime
 * procedure from quoteType and binds the whole product-ID string as one VARCHAR parameter. It then
 * copies each result row into a DTO. SQL errors surface as BaseSystemException. The instance keeps
 * no state between calls besides its logger.
 */
package com.solrevik.base.quote.dao;

import com.solrevik.base.common.exception.BaseSystemException;
import com.solrevik.base.quote.constants.QuoteConstants;
import com.solrevik.base.quote.dto.StockQuoteDTO;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.persist.DataSourceFactory;
import com.belnenia.framework.platform.persist.SqlParameter;
import com.belnenia.framework.platform.persist.StoredProcedure;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class StockQuoteDAOSQLServer implements  QuoteDAO {
	
	private Logger logger = LoggerFactory.instance().getLogger(this);
	
    private static final String CLASSNAME = "StockQuoteDAOSQLServer";
    
    private static final String FIND_STOCK_QUOTE_BY_PRODID_SP = "sp_RealTimeGetQuoteWIdx_G1";
    
    /**
     * JDBC escape syntax for a call with one input placeholder, which the PRODID parameter fills;
     * the delayed variant below has the same shape.
     */
    private static final String FIND_STOCK_QUOTE_BY_PRODID_SP_SQL = "{call TFQuote.dbo." + FIND_STOCK_QUOTE_BY_PRODID_SP + "(?)}";
    
    private static final String FIND_DELAY_QUOTE_BY_PRODID_SP = "sp_DelayGetQuoteWIdx_G1";
    
    private static final String FIND_DELAY_QUOTE_BY_PRODID_SP_SQL = "{call TFQuote.dbo." + FIND_DELAY_QUOTE_BY_PRODID_SP + "(?)}";
    
    public StockQuoteDAOSQLServer() {
    }
    /**
     *
     * @param productids String
     * @param quoteType String
     * @return HashMap
     */    
    public HashMap findByProductIDs(String productids, String quoteType) {
        // Stays empty and is returned as is when the procedure yields no rows.
        HashMap result = new HashMap();
        StoredProcedure sp = null;
        ResultSet rs = null;
 
        if (logger.isDebugEnabled()) {
        	logger.debug(CLASSNAME + ".findByAccountID(): start and productIDS" +productids);
        }
        try {
                
	        // Only an exact, case-sensitive "FALSE" selects delayed quotes; "false", "" or any
	        // other value falls to the realtime branch, and a null quoteType throws
	        // NullPointerException before any database work.
	        if (quoteType.equals(QuoteConstants.QUOTE_TYPE_DELAY)){
	        	logger.debug("-delay quote");
	        	sp = new StoredProcedure(DataSourceFactory.instance().getDataSource("eserviceTFQUOTE"), FIND_DELAY_QUOTE_BY_PRODID_SP);
	        	sp.setSql(FIND_DELAY_QUOTE_BY_PRODID_SP_SQL);
	        	sp.addParameter(new SqlParameter("PRODID", Types.VARCHAR));
        	
	        	Map inParams = new HashMap();
	        	inParams.put("PRODID", productids);
	            rs = sp.executeQuery(inParams,null );
	            
	        }else{
	        	logger.debug("-realtime quote");
	        	sp = new StoredProcedure(DataSourceFactory.instance().getDataSource("eserviceTFQUOTE"), FIND_STOCK_QUOTE_BY_PRODID_SP);
	        	sp.setSql(FIND_STOCK_QUOTE_BY_PRODID_SP_SQL);
	        	sp.addParameter(new SqlParameter("PRODID", Types.VARCHAR));
        	
	        	Map inParams = new HashMap();
	        	inParams.put("PRODID", productids);
	            rs = sp.executeQuery(inParams,null );
	        }
	        
            // Columns are read by name, so both procedures must return these labels. CmdyCode is
            // read and trimmed twice so the map key and the DTO's stockCode agree; for example
            // "0005  " becomes "0005". A later row with the same code replaces the earlier entry.
            while(rs.next()) {
            	// trim white spaces from the commodity code
                result.put(rs.getString("CmdyCode").trim(), 
                		new StockQuoteDTO(rs.getString("CmdyCode").trim(),
                						  rs.getString("CmdyNameBig5"),
                						  rs.getString("CmdyName"),
                						  rs.getString("CmdyNameGB"),
                						  rs.getDouble("PrvCloseQuote"),
                						  rs.getDouble("DayCloseQuote"),
                						  rs.getDouble("NetChange"),
                						  rs.getDouble("PercentChange"),
                						  rs.getDouble("HighestQuote"),
                						  rs.getDouble("LowestQuote"),
                						  rs.getDouble("ShareTurnOver"),
                						  rs.getDouble("TurnOver")));
            }
            
        }catch(SQLException sqlex) {
            // SQLException is rethrown as BaseSystemException. StoredProcedure has already closed
            // its statement and result set and given the connection back; rs is a disconnected copy.
            throw new BaseSystemException(CLASSNAME +
                    			".findByAccountID(): Cannot find stock position by accountID.", sqlex
                    			);
        }
        
        return result;
    }
}
