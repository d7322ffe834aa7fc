/*
 * Loads futures and options positions for one account by calling a stored procedure in the TFFOP
 * database through the framework's StoredProcedure, keeps only rows whose ExchMrktCode is HK, and
 * maps each into a FurOptPositionDTO. The procedure name is used both to construct the
 * StoredProcedure and inside the JDBC call escape string, and SQL failures surface as
 * BaseSystemException.
 */
package com.solrevik.base.position.dao;

import com.solrevik.base.common.exception.BaseSystemException;
import com.solrevik.base.position.dto.FurOptPositionDTO;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.persist.SqlParameter;
import com.belnenia.framework.platform.persist.StoredProcedure;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FurOptPositionDAOSQLServer implements PositionDAO {
    private Logger logger = LoggerFactory.instance().getLogger(this);
	private static final String  CLASSNAME = "FurOptPositionDAOSQLServer";
	
	private static final String FIND_FUR_POSITION_BY_ACCODE_SP = "sp_ACGetCmdySerListF";
	private static final String FIND_FUR_POSITION_BY_ACCODE_SP_SQL = "{call TFFOP.dbo." + FIND_FUR_POSITION_BY_ACCODE_SP + "(?)}";
		
	public ArrayList findByAccountID(String accountID) {

		ArrayList positionList = new ArrayList();
		ResultSet rs = null;
		
		if(logger.isDebugEnabled()) 
				logger.debug(CLASSNAME + ".findByAccountID(): start");

		try{
			StoredProcedure sp = new StoredProcedure(FIND_FUR_POSITION_BY_ACCODE_SP);
			sp.setSql(FIND_FUR_POSITION_BY_ACCODE_SP_SQL);
			// The single ACCODE parameter matches the one placeholder in the call string; the map
			// key below repeats the registered name.
			sp.addParameter(new SqlParameter("ACCODE", java.sql.Types.VARCHAR));
			Map parameters = new HashMap();
			parameters.put("ACCODE", accountID);
			rs = sp.executeQuery(parameters, null);
			
			while(rs.next()) {
				// Rows from other exchanges are skipped. StrikeQuote feeds both the int
				// strikeQuote, truncated toward zero so 21000.75 becomes 21000, and the double
				// strikePrice; both quantities are truncated the same way; trim needs the three
				// name columns non-null, and cnName is always empty.
				if("HK".equals(rs.getString("ExchMrktCode"))){
					FurOptPositionDTO furPosition = new FurOptPositionDTO(accountID, 
					(int)rs.getDouble("StrikeQuote"),
					rs.getString("CmdyCode").trim(),
					rs.getString("CmdySerCName").trim(),
					rs.getString("CmdySerName").trim(),
					"",
					(int)rs.getDouble("ShortQty"), 
					(int)rs.getDouble("LongQty"), 
			 		rs.getDouble("TradeQuote"), 
				    rs.getDouble("StrikeQuote"),
				    rs.getString("ExchMrktCode"));
			
					positionList.add(furPosition);
				}
			}
			
       		return positionList;
		
       	} catch (SQLException e) {
                throw new BaseSystemException(CLASSNAME + ".findByAccountID(): Cannot find furtures and options position by accountID.",e);
        }	
	}
}
