/*
 * Gives callers a plain object for previewing and distributing e-alert postings by forwarding each
 * call to a local EJB facade. The constructor looks the facade up once through the service
 * locator. Both operations then pass their arguments straight to it, and any checked exception the
 * facade throws reaches the caller as is.
 */
package com.belnenia.eservice.ealertposting.delegate;

import com.belnenia.eservice.ealertposting.ejb.EAlertPostingLocal;
import com.belnenia.eservice.ealertposting.ejb.EAlertPostingLocalHome;
import com.belnenia.eservice.ealertposting.exception.CreateEAlertPostingException;
import com.belnenia.eservice.ealertposting.exception.CreateEAlertPostingMessageException;
import com.belnenia.eservice.ealertposting.exception.QueryEAlertServiceException;
import com.belnenia.eservice.master.serviceprofile.exception.InactiveServiceException;
import com.belnenia.eservice.master.userprofile.exception.QueryUserProfileException;
import com.belnenia.eservice.master.userprofile.exception.UserProfileNotFoundException;
import com.belnenia.framework.application.service.BizServiceLocator;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.Collection;
import java.util.Dictionary;

public class EAlertPostingDelegate {
	private Logger logger = LoggerFactory.instance().getLogger(this);
	private BizServiceLocator bizServiceLocator = BizServiceLocator.instance();
	/**
	 * Set only by init from the constructor; every public method goes through this reference.
	 */
	private EAlertPostingLocal facade;

	public EAlertPostingDelegate() {
		init();
	}

	private void init() {
		// The object returned by the locator for the local JNDI name is cast to the facade's local
		// interface, so a lookup that yields another type fails here with a ClassCastException.
		facade = (EAlertPostingLocal) bizServiceLocator.lookupLocalObject("local/EAlertPosting", EAlertPostingLocalHome.class);
	}

	public Collection preview(Collection stockCodes, Dictionary recipients, String eAlertServiceCode)
		throws CreateEAlertPostingException, QueryEAlertServiceException, UserProfileNotFoundException {
			// Returns whatever collection the facade builds for the given stock codes, recipients
			// and service code.
			return facade.preview(stockCodes, recipients, eAlertServiceCode);
	}

	public void distribute(Collection selectedStockAlerts, Dictionary recipients, String eAlertServiceCode)
		throws CreateEAlertPostingException,
			   CreateEAlertPostingMessageException,
			   QueryEAlertServiceException,
			   QueryUserProfileException,
			   InactiveServiceException {

		// Same arguments as preview, but takes the chosen alerts rather than stock codes and
		// returns nothing.
		facade.distribute(selectedStockAlerts, recipients, eAlertServiceCode);
	}
}
