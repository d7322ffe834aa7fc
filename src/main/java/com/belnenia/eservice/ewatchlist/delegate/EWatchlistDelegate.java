package com.belnenia.eservice.ewatchlist.delegate;

import com.belnenia.eservice.ewatchlist.dto.EWatchlistItemDTO;
import com.belnenia.eservice.ewatchlist.ejb.EWatchlistLocal;
import com.belnenia.eservice.ewatchlist.ejb.EWatchlistLocalHome;
import com.belnenia.eservice.ewatchlist.exception.ApplyChangeException;
import com.belnenia.eservice.ewatchlist.exception.EnquiryEWatchlistItemException;
import com.belnenia.eservice.master.userprofile.exception.UserProfileNotFoundException;
import com.belnenia.eservice.quote.exception.QueryQuoteException;
import com.belnenia.eservice.quote.exception.QueryStockQuoteException;
import com.belnenia.framework.application.service.BizServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a Delegate to remove direct dependency between Web Layer and Business Service Layer
 * 
 */
public class EWatchlistDelegate {
    private BizServiceLocator bizServiceLocator = BizServiceLocator.instance();
    private EWatchlistLocal facade = null;

    /**
     * The facade stays null until init is called; every other method fails before that.
     */
    public EWatchlistDelegate() {}

    /**
     * Must be called once before any other method.
     */
    public void init() throws Exception {

        EWatchlistLocalHome home = (EWatchlistLocalHome)
        bizServiceLocator.lookupLocalHome("local/EWatchlist", EWatchlistLocalHome.class);
        try {
            facade = home.create();
        } catch (Exception e) {
            // Creation failures are rethrown as a plain Exception with the cause kept.
            throw new Exception(e);
        }        
    }

    /**
     * Apply changes to a specific watchlist item
     * @param valueObject
     * @param action
     * @param itemID
	 * @param listID
	 * @param username
     * @param stockcode
     * @param securityCode
     * @throws ApplyChangeException
     * @throws UserProfileNotFoundException
     */
    public void applyChanges(EWatchlistItemDTO valueObject, String action, Long itemID, String listID, String username, String stockcode, String securityCode) throws ApplyChangeException, UserProfileNotFoundException {
        // Arguments pass straight to the bean; the meaning of action is decided there.
        facade.applyChanges(valueObject, action, itemID, listID, username, stockcode, securityCode);
    }
    
    /**
     * Query for the latest stock quote data based on stock code and exchange
     * @param stockCode
     * @param exchange
     * @return HashMap of data for this stock
     */
    public HashMap getStockLatestData(String stockCode, String exchange) throws QueryStockQuoteException, QueryQuoteException {
        return facade.getStockLatestData(stockCode, exchange);
    }
    
    /**
     * Get items for a user who wants to customize her watchlist
     * user id, eservice id, and itemid are needed as key to browse the data
     * @param userid - profile ID of client
     * @param eSvcID
	 * @param itemID
     * @return items to customize watchlist
     * @throws EnquiryEWatchlistItemException
     */
    public ArrayList getUserItems(String userid, String eSvcID, Long itemID) throws EnquiryEWatchlistItemException {

        // userid, eSvcID and itemID together act as the key for the lookup.
        return facade.getUserItems(userid, eSvcID, itemID);
    }
}
