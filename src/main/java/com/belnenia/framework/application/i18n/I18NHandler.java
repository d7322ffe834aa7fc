package com.belnenia.framework.application.i18n;

import java.io.Serializable;
import java.util.Locale;

/**
 * This interface defines services that allow access to the i18n repository.
 * 
 *
 */
public interface I18NHandler extends Serializable {

	/**
	 * Sets the locale; must be called before the instance of I18NHandler
	 * can be used
	 */
	public void setLocale(Locale param) throws I18NException;


	/**
	 * Getting current using locale
	 */
	public Locale getLocale();


	/**
	 * Getting localized string for UI
	 */
	public String getLocalizedString(String key, String defValue);


	/**
	 * Getting localized string for UI
	 */
	public String getLocalizedString(String key, 
                                     Object[] variables, 
                                     String defValue);


	/**
	 * Getting localized string for UI from the given resource bundle
	 */
	public String getLocalizedString(String msgBaseName,
                                     String key,        
                                     String defValue);
	/**
	 * Overload that fills {0}-style placeholders from the variables array, using MessageFormat
	 * rules, after looking up the key in the named bundle.
	 */
	public String getLocalizedString(String msgBaseName,
                                     String key, 
                                     Object[] variables, 
                                     String defValue);                


	/**
	 * Getting localized string for Error messages
	 */
	public String getLocalizedError(String key);
	/**
	 * Formats the error text with the variables; the shown implementation returns null rather than
	 * a default for a missing key.
	 */
	public String getLocalizedError(String key, Object[] variables);



	/**
	 * Getting image reference for the location of all images
	 */
	public String getImageReference(String param);


	/**
	 * Getting formatted currency string
	 */
	public String formatCurrency(double number, String pattern);
	/**
	 * Formats with the locale's standard currency pattern.
	 */
	public String formatCurrency(double number);


	/**
	 * Getting formatted number string
	 */
	public String formatNumber(double number, String pattern);
	/**
	 * Formats with the locale's standard number pattern.
	 */
	public String formatNumber(double number);


	/**
	 * Getting formatted percentage string
	 */
	public String formatPercentage(double number);


	/**
	 * Parsing formatted number string to a numeric
	 */
	public Number parseNumber(String number);


	/**
	 * Getting formatted date string
	 */
	public String formatDate(
		int dateFormat,
		int timeFormat,
		java.util.Date date,
		String timeZone)
		throws UnavailableTimeZoneException;
}
