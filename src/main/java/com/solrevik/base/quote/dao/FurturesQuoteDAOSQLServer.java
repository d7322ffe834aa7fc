package com.solrevik.base.quote.dao;

import java.util.HashMap;

/**
 * Futures quote DAO whose lookup currently yields no quotes.
 */
public class FurturesQuoteDAOSQLServer implements  QuoteDAO {

	/* (non-Javadoc)
	 * @see com.solrevik.base.quote.dao.QuoteDAO#findByProductIDs(java.lang.String, java.lang.String)
	 */	
	public HashMap findByProductIDs(String productids, String quoteType) {
		// not implemented: always returns an empty map
		return new HashMap();
	}
}
