/*
 * Downloads a resource into an OutputStream in two stages. A subclass's doGet opens the connection
 * and reports a Result code, with a stream on success. The final get method then copies that
 * stream into the destination in fixed-size chunks, sends progress text to the optional callback
 * and stops once the size cap is passed. get always returns a Result code, and its finally block
 * closes any stream it received.
 */
package com.cyvotia.app159922.net;

import android.content.Context;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements IDownloader {
	// 5MB
	private long maxDataSizeBytes = 5 * 1024 * 1024;
	/**
	 * Used as both the BufferedInputStream size and the read chunk size, so a change takes effect
	 * on the next processStream.
	 */
	private int bufferSize = 4 * 1024;
	
	protected Context context;
	
	private final NumberFormat numberFormat = new DecimalFormat("##0");
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");
	
	
	public AbstractDownloader(Context context) {
		super();
		this.context = context;
	}

	public final int get(String url, OutputStream dest, ICallback<?> callback) {
		GetResult result;
		InputStream inStream = null;
		
		int statusCode = 0;
		
		try {
			result = doGet(url, callback);
			
			// success when the success bit is set and the failure bit is clear
			if ((result.result & Result.MASK) == Result.SUCCESS) {
				inStream = result.stream;
				
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_downloading));
				}
				statusCode = processStream(inStream, dest, result, callback);
				
			} else {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				// A failure code from doGet is returned at once, and the finally block still runs.
				statusCode = result.result;
							
				if (statusCode != 0) {
					return statusCode;
				}
			}
		} catch (IOException e) {
			// An IOException from doGet or from the copy becomes an IO-error code instead of
			// propagating to the caller.
			ErrorHandler.handleException(e);
			statusCode = Result.RESULT_FAIL_IO_ERROR;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}

		return statusCode;
	}
	
	/**
	 * The returned code is success unless the size cap is passed. Read or write errors are thrown
	 * to get, which converts them.
	 */
	private int processStream(InputStream inStream, OutputStream dest, GetResult getResult, ICallback<?> callback) throws IOException {
		int result = Result.RESULT_SUCCESS;
		
		inStream = new BufferedInputStream(inStream, bufferSize);

		byte[] buf = new byte[bufferSize];
		long total = 0;
		int len;
		
		long allBytes = getResult.totalBytes;
		// read returns -1 at end of stream, which ends the loop, while a read of 0 bytes simply
		// loops again.
		do {
			len = inStream.read(buf, 0, buf.length);
			if (len > 0) {
				LogSystem.getLogger().debug("Read [" + len + "] bytes");
				total += len;
				
				if (callback != null) {
					if (allBytes > 0) {
						callback.onMessage(getProgressMessage(allBytes, total));						
					} else {
						callback.onMessage(getBytesMessage(total));
					}
				}
				
				// The cap is checked before the chunk is written, so the chunk that crosses it is
				// dropped while earlier chunks are already in dest. With a 5MB cap and 4KB chunks,
				// the read that takes total past 5,242,880 bytes stops the copy.
				if ((maxDataSizeBytes > 0) && (total > maxDataSizeBytes)) {
					// maximum data size exceeded
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}
				
				LogSystem.getLogger().debug("Writing [" + len + "] bytes");
				dest.write(buf, 0, len);
			}
		} while (len >= 0);
		
		// Flushes on the too-large path as well, because break leaves the loop at this point.
		dest.flush();
		
		return result;	
	}
		
	protected abstract GetResult doGet(String url, ICallback<?> callback) throws IOException;
	
	/**
	 * The arguments are the full size and then the bytes read so far. For 500 of 2000 bytes it
	 * appends "25" and "%" after the downloading text.
	 */
	private final String getProgressMessage(long total, long progress) {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getString(R.string.net_downloading));
		builder.append(numberFormat.format(((float)progress / (float)total) * 100));
		builder.append("%");
		
		return builder.toString();
	}
	
	/**
	 * Used when the length is unknown; for 10240 bytes it appends "10KB".
	 */
	private final String getBytesMessage(long bytes) {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getString(R.string.net_downloading));
		builder.append(bytesFormat.format(bytes / 1024.0F));
		
		return builder.toString();
	}

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}
	/**
	 * A value of 0 or below disables the cap in processStream.
	 */
	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes =  maxDataSizeBytes;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
	
}
