/*
 * Looks up one customer's account codes by running a single UNION query over the AC tables of two
 * databases through DBBroker, and returns the codes as strings in an ArrayList.
 */
package com.solrevik.base.position.dao;

import com.solrevik.base.common.exception.BaseSystemException;
import com.solrevik.base.position.exception.QueryActiveAcException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.platform.persist.DBBroker;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class ActiveAcDAOSQLServer implements ActiveAcDAO {
    private Logger logger = LoggerFactory.instance().getLogger(this);
	private static final String  CLASSNAME = "ActiveAcDAOSQLServer";
	
	/**
	 * The customer code fills both halves of the UNION, so it is bound twice; UNION also collapses
	 * a code found in both databases into one row, and STATUS '1' limits the rows to that status.
	 */
	private static final String FIND_ACCODE_BY_CUSTCODE_SQL = 
			" SELECT ACCODE FROM BELNENIA.dbo.AC (nolock) "+
			 "WHERE CUSTCODE = ? and STATUS = '1' "+
			 " UNION "+
			 " SELECT ACCODE FROM TFFOP.dbo.AC (nolock) "+
			 "WHERE CUSTCODE = ? and STATUS = '1' ";
	
	public ArrayList findAcCodeByCustCode(String custCode)
		throws QueryActiveAcException 
	{
		if(custCode == null)
			throw new QueryActiveAcException("Arguement is null");
			
		ArrayList acCodeList = new ArrayList();
		ResultSet rs = null;
		String sql = FIND_ACCODE_BY_CUSTCODE_SQL;
		Object[] parameters = {custCode,custCode};
		int[] sqlTypes = {Types.VARCHAR,Types.VARCHAR};
		
		try{ 
			rs = DBBroker.executeQuery(sql, parameters, sqlTypes);

			while(rs.next()) {	
				if(logger.isDebugEnabled()) 
					logger.debug("=" + rs.getString("ACCODE"));

				acCodeList.add(rs.getString("ACCODE"));
			}
		} catch (SQLException e) {
			// Only SQLException is wrapped, and the message carries the SQL text so the failing
			// statement shows in logs; no matching rows yields an empty list, not null.
			throw new BaseSystemException(CLASSNAME + ".findAcCodeByCustCode(): Unable to excute such SQL statement :  " + sql,e);
        }
        return acCodeList;
    }
}
