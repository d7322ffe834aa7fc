/*
 * Builds a StoredProcedure with two VARCHAR parameters, runs it once per call, and turns each
 * returned row into a StockPositionDTO holding the account, the trimmed SecCode and the BookQty;
 * SQL failures surface as BaseSystemException.
 */
package com.solrevik.base.position.dao;

import com.solrevik.base.common.exception.BaseSystemException;
import com.solrevik.base.position.dto.StockPositionDTO;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.persist.SqlParameter;
import com.belnenia.framework.platform.persist.StoredProcedure;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads stock positions for one account through a stored procedure in the BELNENIA database,
 * limited to one market.
 */
public class StockPositionDAOSQLServer implements PositionDAO {
    private Logger logger = LoggerFactory.instance().getLogger(this);
	private static final String  CLASSNAME = "StockPositionDAOSQLServer";
	/**
	 * Sent as MRKTNO on every call, so callers cannot choose another market.
	 */
	private static final String MARKET_CODE_HK = "01";
	
	private static final String FIND_STOCK_POSITION_BY_ACCODE_SP = "sp_ACGetSecListS";
	private static final String FIND_STOCK_POSITION_BY_ACCODE_SP_SQL = "{call BELNENIA.dbo." + FIND_STOCK_POSITION_BY_ACCODE_SP + "(?,?)}";
	
	public ArrayList findByAccountID(String accountID) {
	
		ArrayList positionList = new ArrayList();
		ResultSet rs = null;
		
		if(logger.isDebugEnabled()) 
				logger.debug(CLASSNAME + ".findByAccountID(): start");
		
		try{
			StoredProcedure sp = new StoredProcedure(FIND_STOCK_POSITION_BY_ACCODE_SP);
			sp.setSql(FIND_STOCK_POSITION_BY_ACCODE_SP_SQL);
			// Registered in the same order as the two placeholders in the call string; the map
			// keys below repeat these names.
			sp.addParameter(new SqlParameter("ACCODE", java.sql.Types.VARCHAR));
			sp.addParameter(new SqlParameter("MRKTNO", java.sql.Types.VARCHAR));
			Map parameters = new HashMap();
			parameters.put("ACCODE", accountID);
			parameters.put("MRKTNO", MARKET_CODE_HK);
			
			rs = sp.executeQuery(parameters, null);
			
			while(rs.next()) {
				// BookQty is read directly as an int, unlike the futures DAO, which truncates
				// doubles. SecCode must be non-null because of trim, and no row is filtered, so
				// every returned row becomes one DTO.
				StockPositionDTO stockPosition = new StockPositionDTO(accountID,rs.getString("SecCode").trim(),rs.getInt("BookQty"));
				positionList.add(stockPosition);
			}
			
       		return positionList;
		
        } catch (SQLException e) {
                throw new BaseSystemException(CLASSNAME + ".findByAccountID(): Cannot find stock position by accountID.", e);
        }
	}
}
