package com.cyvotia.app159922.provider;

import android.content.Context;

import com.cyvotia.app159922.event.ICallback;

/**
 * 
 * 
 * Provides data based on some identification
 * 
 * @param <T> type of the data to return
 * @param <P> type of object request
 * @param <R> more generic result
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	
	/**
	 * Fetches the data for the given request
	 * 
	 * @param context
	 * @param p
	 * @param callback
	 * @return
	 */
	public R getData(Context context, P p, ICallback<?> callback);
	
	/**
	 * Called before getData; in UrlDataProvider this initialises the downloader that getData uses.
	 */
	public void init(Context context);
	public void destroy(Context context);
}
