package com.cyvotia.app159922.provider;

/**
 * 
 * Anything that can be used to provide data can implement this interface
 *
 */
public interface IProvidable {

	/**
	 * Get the URL used to request the data
	 * 
	 * @return
	 */
	public String getUrl();
}
