package com.cyvotia.app159922.provider;

/**
 * 
 * Returned data from the {@link IDataProvider}
 *
 * @param <T>
 */
public interface IProviderResult<T> {
	
	/**
	 * Status code; UrlDataProvider stores downloader codes or its own failure codes here.
	 */
	public void setResult(int result);
	public int getResult();
	
	/**
	 * Get the data returned from the {@link IDataProvider}
	 * 
	 * @return
	 */
	public T getData();
}
