/*
 * Single lookup returning a map of quotes for a product-ID string and a quote type.
 */
package com.solrevik.base.quote.dao;

import java.util.HashMap;

public interface QuoteDAO {
	public HashMap findByProductIDs(String productids, String quoteType);
}
