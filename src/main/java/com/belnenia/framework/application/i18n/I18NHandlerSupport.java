/*
 * Looks up localized messages, error texts and image references in three resource bundles and
 * formats currency, numbers, percentages and dates under one current locale. The three bundle base
 * names are read from the framework configuration on first use and cached in static fields shared
 * by every instance. setLocale must run first: it stores the locale and loads all three bundles,
 * so a missing bundle fails there rather than on a later lookup. Each lookup calls
 * ResourceBundle.getBundle again. A missing key gives the caller's default value for messages and
 * null for errors and images.
 */
package com.belnenia.framework.application.i18n;

import com.belnenia.framework.foundation.configuration.ConfException;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Internationalization Handler Support.
 */
public abstract class I18NHandlerSupport implements Serializable, I18NHandler {

	/**
	 * Static cache for the message base name; it stays null until a configuration read succeeds,
	 * so after a ConfException the read is retried on the next call.
	 */
	protected static String msgBaseName = null;

	protected static String errorBaseName = null;

	protected static String imageBaseName = null;

	/**
	 * Null until setLocale runs. getBundle throws NullPointerException for a null locale, and the
	 * lookup methods only catch MissingResourceException, so that exception reaches the caller.
	 */
	protected Locale currentLocale = null;

	protected Map messages = null;

	protected I18NHandlerSupport() {
		super();
	}

	/**
	 * Reads the message bundle base name from the configuration once and returns the cached value
	 * after that. It returns null while the configuration cannot be read.
	 */
	private String getMsgBaseName() {
		if (msgBaseName == null) {
			try {
				ConfRepository repo = new ConfRepository(System.getProperty("framework.conf"));
				Configurable conf = repo.getConfiguration();

				msgBaseName = conf.getValue("//resource-bundle[@type=\"message\"]/basename/text()");
			} catch (ConfException e) {
				LoggerFactory.instance().getLogger(this).error("Failed to locate resource bundle base name.", e);
			}
		}
		return msgBaseName;
	}

	private String getErrorBaseName() {
		if (errorBaseName == null) {
			try {
				ConfRepository repo = new ConfRepository(System.getProperty("framework.conf"));
				Configurable conf = repo.getConfiguration();

				errorBaseName = conf.getValue("//resource-bundle[@type=\"error\"]/basename/text()");
			} catch (ConfException e) {
				LoggerFactory.instance().getLogger(this).error("Failed to locate resource bundle base name.", e);
			}
		}
		return errorBaseName;
	}

	private String getImageBaseName() {
		if (imageBaseName == null) {
			try {
				ConfRepository repo = new ConfRepository(System.getProperty("framework.conf"));
				Configurable conf = repo.getConfiguration();

				imageBaseName = conf.getValue("//resource-bundle[@type=\"image\"]/basename/ text()");
			} catch (ConfException e) {
				LoggerFactory.instance().getLogger(this).error("Failed to locate resource bundle base name.", e);
			}
		}
		return imageBaseName;
	}

	/**
	 * Each bundle is fetched here so that a missing one surfaces in setLocale: getBundle throws
	 * MissingResourceException, which setLocale wraps.
	 */
	private void load() throws I18NException {
		// setup the PropertyResourceBundle
		ResourceBundle message = ResourceBundle.getBundle(getMsgBaseName(), currentLocale);
		ResourceBundle error = ResourceBundle.getBundle(getErrorBaseName(), currentLocale);
		ResourceBundle image = ResourceBundle.getBundle(getImageBaseName(), currentLocale);

		if (message == null)
			throw new I18NException("Cannot determine Message resource bundle");
		if (error == null)
			throw new I18NException("Cannot determine Error resource bundle");
		if (image == null)
			throw new I18NException("Cannot determine Image resource bundle");

	}

	public void setLocale(Locale locale) throws I18NException {
		// The locale is stored before loading, so it stays set even when load fails and setLocale
		// throws.
		this.currentLocale = locale;
		try {
			load();
		} catch (Exception e) {
			throw new I18NException("Loading Resource Bundle Error.", e);
		}
	}

	public Locale getLocale() {
		return this.currentLocale;
	}

	/**
	 * Returns the text from the message bundle for key; for example, a key absent from every
	 * bundle in the locale chain makes this return defaultValue.
	 */
	public String getLocalizedString(String key, String defaultValue) {
		String message = null;
		try {
			message = getMessage(key);
		} catch (MissingResourceException e) {
			// fall back to the default value
		}
		if (message == null) {
			return defaultValue;
		}
		return message;
	}

	public String getLocalizedString(String key, Object[] arguments, String defaultValue) {
		String formattedMessage = null;
		try {
			// Fills MessageFormat placeholders in order; a message "Total {0} of {1}" with
			// arguments {3, 5} gives "Total 3 of 5".
			formattedMessage = MessageFormat.format(getMessage(key), arguments);
		} catch (MissingResourceException e) {
			// fall back to the default value
		}
		if (formattedMessage == null) {
			return defaultValue;
		}
		return formattedMessage;
	}

	/**
	 * Reads from any bundle named by basename rather than the configured message bundle; a missing
	 * bundle or key both give defaultValue.
	 */
	public String getLocalizedString(String basename, String key, String defaultValue) {
		String message = null;
		try {
			// setup the PropertyResourceBundle
			ResourceBundle bundle = ResourceBundle.getBundle(basename, currentLocale);
			message = bundle.getString(key);
		} catch (MissingResourceException e) {
			// fall back to the default value
		}
		if (message == null) {
			return defaultValue;
		}
		return message;
	}

	public String getLocalizedString(String basename, String key, Object[] arguments, String defaultValue) {
		String formattedMessage = null;
		try {
			// setup the PropertyResourceBundle
			ResourceBundle bundle = ResourceBundle.getBundle(basename != null ? basename : getMsgBaseName(), currentLocale);
			formattedMessage = MessageFormat.format(bundle.getString(key), arguments);
		} catch (MissingResourceException e) {
			// fall back to the default value
		}
		if (formattedMessage == null) {
			return defaultValue;
		}
		return formattedMessage;
	}

	/**
	 * Unlike the message lookups there is no default here: a missing key returns null, so callers
	 * must check for it.
	 */
	public String getLocalizedError(String key) {
		String errorMessage = null;

		try {
			errorMessage = getError(key);
		} catch (MissingResourceException e) {
			// missing key yields null
		}

		return errorMessage;
	}

	/**
	 * Formats the error text with MessageFormat; a missing key returns null instead of a formatted
	 * string.
	 */
	public String getLocalizedError(String key, Object[] arguments) {
		String formattedErrorMessage = null;
		try {
			formattedErrorMessage = MessageFormat.format(getError(key), arguments);
		} catch (MissingResourceException e) {
			// missing key yields null
		}
		return formattedErrorMessage;
	}

	/**
	 * Returns the image path stored under key in the image bundle, or null when the key is
	 * missing.
	 */
	public String getImageReference(String key) {
		String imagePath = null;

		try {
			imagePath = getImage(key);
		} catch (MissingResourceException e) {
			// missing key yields null
		}

		return imagePath;
	}

	/**
	 * Formats with the locale's currency format; under en_US, 1234.5 gives "$1,234.50".
	 */
	public String formatCurrency(double currency, String pattern) {
		String currencystring = null;
		NumberFormat nf = NumberFormat.getCurrencyInstance(currentLocale);
		// A pattern is applied only when the format is a DecimalFormat, and it replaces the
		// locale's pattern; for example, "#,##0.00" drops the currency symbol, giving "1,234.50".
		if (pattern == null || !(nf instanceof DecimalFormat)) {
			currencystring = nf.format(currency);
		} else {
			DecimalFormat df = (DecimalFormat) nf;
			df.applyPattern(pattern);
			currencystring = df.format(currency);
		}
		return currencystring;
	}

	public String formatCurrency(double currency) {
		return formatCurrency(currency, null);
	}

	/**
	 * Uses the locale's plain number format; with no pattern, 1234.5 under en_US gives "1,234.5".
	 */
	public String formatNumber(double number, String pattern) {
		String numberstring = null;
		NumberFormat nf = NumberFormat.getNumberInstance(currentLocale);
		if (pattern == null || !(nf instanceof NumberFormat)) {
			numberstring = nf.format(number);
		} else {
			DecimalFormat df = (DecimalFormat) nf;
			df.setDecimalSeparatorAlwaysShown(true);
			df.applyPattern(pattern);
			numberstring = df.format(number);
		}
		return numberstring;
	}

	public String formatNumber(double number) {
		return formatNumber(number, null);
	}

	/**
	 * The value is a fraction: 0.25 gives "25%" under en_US.
	 */
	public String formatPercentage(double number) {
		return NumberFormat.getPercentInstance(currentLocale).format(number);
	}

	/**
	 * Parsing stops at the first character that cannot belong to a number, so "12abc" gives 12.
	 * Text with no leading number gives null. Whole values come back as a Long and others as a
	 * Double.
	 */
	public Number parseNumber(String value) {
		Number number = null;
		try {
			number = NumberFormat.getInstance(currentLocale).parse(value);
		} catch (ParseException e) {
			// unparsable input yields null
		}
		return number;
	}

	/**
	 * dateStyle and timeStyle are DateFormat constants such as DateFormat.SHORT, and id is a
	 * time-zone ID such as "Asia/Taipei". The date is shown in that zone, not the JVM default.
	 */
	public String formatDate(int dateStyle, int timeStyle, Date date, String id)
			throws UnavailableTimeZoneException {
		DateFormat dformat = DateFormat.getDateTimeInstance(dateStyle, timeStyle, currentLocale);
		// An unknown ID gives GMT rather than null, so GMT under another ID means unknown.
		TimeZone tz = TimeZone.getTimeZone(id);
		if (tz == null || ("GMT".equals(tz.getID()) && !"GMT".equals(id)))
			throw new UnavailableTimeZoneException(
					"Specified TimeZone is unavailable: <" + id + ">");
		dformat.setTimeZone(tz);
		dformat.setLenient(true);
		return dformat.format(date);
	}

	/**
	 * A missing key throws MissingResourceException from getString; each public caller catches it.
	 */
	private String getMessage(String key) {
		// setup the PropertyResourceBundle
		ResourceBundle bundle = ResourceBundle.getBundle(getMsgBaseName(), currentLocale);
		return bundle.getString(key);
	}

	private String getError(String key) {
		// setup the PropertyResourceBundle
		ResourceBundle bundle = ResourceBundle.getBundle(getErrorBaseName(), currentLocale);
		return bundle.getString(key);
	}

	private String getImage(String key) {
		// setup the PropertyResourceBundle
		ResourceBundle bundle = ResourceBundle.getBundle(getImageBaseName(), currentLocale);
		return bundle.getString(key);
	}
}
