/*
 * Writes log messages to the Android system log under one fixed tag, dropping any message whose
 * level is below the configured threshold. Each method compares the threshold with its own level
 * constant before calling the matching Log method.
 */
package com.cyvotia.app159922.log;

import android.util.Log;

public class AndroidLogger extends Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	private static final String defaultTag = "CyvoTia";

	/**
	 * The threshold starts at DEBUG, so every level is written. With it set to WARN (3), debug
	 * fails 3 <= 1 and info fails 3 <= 2, while warn and error pass. Any value above 4 silences
	 * every method, and setLogLevel accepts any int without checking it.
	 */
	private int logLevel = DEBUG;

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#debug(java.lang.String)
	 */
	@Override
	public void debug(String msg) {
		if (logLevel <= DEBUG) {
			Log.d(defaultTag, msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#error(java.lang.String)
	 */
	@Override
	public void error(String msg) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#error(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void error(String msg, Throwable exception) {
		if (logLevel <= ERROR) {
			Log.e(defaultTag, msg, exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#info(java.lang.String)
	 */
	@Override
	public void info(String msg) {
		if (logLevel <= INFO) {
			Log.i(defaultTag, msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#warn(java.lang.String)
	 */
	@Override
	public void warn(String msg) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.log.Logger#warn(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void warn(String msg, Throwable exception) {
		if (logLevel <= WARN) {
			Log.w(defaultTag, msg, exception);
		}
	}

	public final int getLogLevel() {
		return logLevel;
	}

	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

}
