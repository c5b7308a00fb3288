package com.cyvotia.app159922.error;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.log.Logger;
import com.cyvotia.app159922.systems.LogSystem;

/**
 * Central handling of errors and warnings
 */
public final class ErrorHandler {
	/**
	 * Handle an exception
	 * 
	 * @param e
	 *            the exception
	 */
	public static final void handleException(Throwable e) {
		// Analytics may not be set up, so error reporting is skipped when no analytics system
		// exists.
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(e);
		}

		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			logger.error(e.getMessage(), e);
		} else {
			// Falls back to standard error when the log system has no logger, so the exception is
			// never silently lost.
			e.printStackTrace();
		}
	}

	/**
	 * Handle a warning.
	 * 
	 * @param msg
	 *            the warning message
	 * @param e
	 *            the exception
	 */
	public static final void handleWarning(String msg, Throwable e) {
		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			logger.warn(msg, e);
		} else {
			e.printStackTrace();
		}
	}
}
