/*
 * Abstract logging contract with debug, info, warn and error levels; warn and error can also carry
 * a Throwable.
 */
package com.cyvotia.app159922.log;

public abstract class Logger {

	public abstract void debug(String msg);
	public abstract void error(String msg);
	public abstract void error(String msg, Throwable exception);
	public abstract void info(String msg);
	public abstract void warn(String msg);
	public abstract void warn(String msg, Throwable exception);

}
