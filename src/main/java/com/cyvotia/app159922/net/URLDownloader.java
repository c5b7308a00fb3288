/*
 * Fetches URLs with the standard java.net URLConnection, which holds no long-lived resources, so
 * init and destroy have nothing to do. doGet applies per-connection timeouts, connects and hands
 * back the input stream, mapping any exception to a Result code. It reports no content length, so
 * totalBytes stays -1 and progress is shown in KB.
 */
package com.cyvotia.app159922.net;

import android.content.Context;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;


public class URLDownloader extends AbstractDownloader {
    /**
     * Timeouts in milliseconds, read when each connection is opened; the setters affect the next
     * doGet only.
     */
    private int connectionTimeout = 20000;
    private int readTimeout = 20000;
    
	public URLDownloader(Context context) {
        super(context);
	}
	
	public void init(Context context) {
		
	}
	
	public void destroy(Context context) {
		
	}

	/**
	 * Throws nothing: every IOException is caught below and becomes a result code.
	 */
	protected GetResult doGet (String address, ICallback<?> callback) {
        GetResult result = new GetResult();
        
        try {
        	LogSystem.getLogger().info("Opening URL [" + address + "]");
            // open a connection
            URL url = new URL(address);
            // openConnection does not contact the server; connect does, and only after the
            // timeouts are set.
            URLConnection conn = url.openConnection();
            
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            // Lets the platform's response cache answer the request if one is installed.
            conn.setUseCaches(true);
            LogSystem.getLogger().info("Connecting to URL [" + address + "]");
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));				
			}
            conn.connect();

            // get the data stream
            result.stream = conn.getInputStream();
            // No HTTP status is checked here. For an HttpURLConnection, an error response surfaces
            // as an exception from getInputStream, such as FileNotFoundException for 404.
            result.result = Result.RESULT_SUCCESS;

        } catch (MalformedURLException e) {
        	ErrorHandler.handleWarning("Invalid URL " + address, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        } catch (SocketTimeoutException e) {
            ErrorHandler.handleWarning("Connection timeout " + address, e);
            result.result = Result.RESULT_FAIL_TIMEOUT;            
        } catch (FileNotFoundException e) {
            ErrorHandler.handleWarning("Resource not found " + address, e);
            result.result = Result.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            // any other error is an IO Error
        	ErrorHandler.handleWarning("Connection failure " + address, e);
            result.result = Result.RESULT_FAIL_IO_ERROR;
        }
        
        return result;
    }

	public final int getConnectionTimeout() {
		return connectionTimeout;
	}

	public final void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
