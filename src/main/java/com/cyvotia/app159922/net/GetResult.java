/*
 * Carries doGet's result code, the body stream on success, and the length, or -1 when it is
 * unknown.
 */
package com.cyvotia.app159922.net;

import java.io.InputStream;

public class GetResult {
	public InputStream stream;
	public int result;
	public long totalBytes = -1;
}
