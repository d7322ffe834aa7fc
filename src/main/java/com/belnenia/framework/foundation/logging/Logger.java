package com.belnenia.framework.foundation.logging;

/**
 * Logging facade independent of the backend; each level has a plain form, a form with a throwable,
 * and an enabled check to skip costly message building.
 */
public interface Logger {

	/**
	 * Logs the message with DEBUG level.
	 * @param message
	 */
	public void debug(Object message);

	/**
	 * Logs the message with DEBUG level.
	 * @param message
	 * @param throwable
	 */
	public void debug(Object message, Throwable throwable);

	/**
	 * Checks whether the DEBUG level logging is enabled or not.
	 * @return Whether the DEBUG level logging is enabled or not.
	 */
	public boolean isDebugEnabled();

	/**
	 * Logs the message with INFO level.
	 * @param message
	 */
	public void info(Object message);

	/**
	 * Logs the message with INFO level.
	 * @param message
	 * @param throwable
	 */
	public void info(Object message, Throwable throwable);

	/**
	 * Checks whether the INFO logging is enabled or not.
	 * @return Whether the INFO logging is enabled or not.
	 */
	public boolean isInfoEnabled();

	/**
	 * Logs the message with WARN level.
	 * @param message
	 */
	public void warn(Object message);

	/**
	 * Logs the message with WARN level.
	 * @param message
	 * @param throwable
	 */
	public void warn(Object message, Throwable throwable);

	/**
	 * Checks whether the WARN logging is enabled or not.
	 * @return Whether the WARN logging is enabled or not.
	 */
	public boolean isWarnEnabled();

	/**
	 * Logs the message with ERROR level.
	 * @param message
	 */
	public void error(Object message);

	/**
	 * Logs the message with ERROR level.
	 * @param message
	 * @param throwable
	 */
	public void error(Object message, Throwable throwable);

	/**
	 * Checks whether the ERROR logging is enabled or not.
	 * @return Whether the ERROR logging is enabled or not.
	 */
	public boolean isErrorEnabled();

	/**
	 * Logs the message with FATAL level.
	 * @param message
	 */
	public void fatal(Object message);

	/**
	 * Logs the message with FATAL level.
	 * @param message
	 * @param throwable
	 */
	public void fatal(Object message, Throwable throwable);

	/**
	 * Checks whether the FATAL logging is enabled or not.
	 * @return Whether the FATAL logging is enabled or not.
	 */
	public boolean isFatalEnabled();
}
