package com.cyvotia.app159922.net;

import android.content.Context;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.OutputStream;

/**
 * Tries the primary downloader and uses the secondary only when the primary reports a failure.
 */
public class FallbackDownloader implements IDownloader {

    /** The primary downloader */
    private IDownloader primary;
    /** The secondary downloader */
    private IDownloader secondary;

    /**
     * Constructor it takes the primary and secondary downloaders
     */
    public FallbackDownloader(IDownloader primary, IDownloader secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.net.IDownloader#get(java.lang.String, java.io.OutputStream, com.cyvotia.app159922.event.ICallback)
	 */
	public int get(String url, OutputStream dest, ICallback<?> callback) {
		// Has the failure bit set, so an exception thrown by the primary still leads to the
		// fallback.
		int result = Result.RESULT_FAIL_UNKNOWN;
        try {
        	result = primary.get(url, dest, callback);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

		// fall back on failure, unless the data was too big or memory ran out
		if ((result & Result.MASK) == Result.RESULT_FAIL &&
				result != Result.RESULT_FAIL_DATA_TOO_LARGE &&
				result != Result.RESULT_FAIL_OUT_OF_MEMORY) {
			LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			// The secondary gets the same dest and callback, and its result replaces the
			// primary's.
			result = secondary.get(url, dest, callback);
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.net.IDownloader#init(android.content.Context)
	 */
	public void init(Context context) {
		// Both downloaders are set up and torn down together because either may serve a request.
		primary.init(context);
		secondary.init(context);
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app159922.net.IDownloader#destroy(android.content.Context)
	 */
	public void destroy(Context context) {
		primary.destroy(context);
		secondary.destroy(context);
	}


}
