/*
 * Checked exception for this application's own errors; each constructor only forwards its message,
 * cause or both to Exception.
 */
package com.cyvotia.app159922.error;

/**
 * Main exception for all CyvoTia Exceptions
 */
public class CyvoTiaException extends Exception {
	private static final long	serialVersionUID	= 8306828300831427693L;

	public CyvoTiaException() {
		super();
	}

	public CyvoTiaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CyvoTiaException(String detailMessage) {
		super(detailMessage);
	}

	public CyvoTiaException(Throwable throwable) {
		super(throwable);
	}
}
