package com.cyvotia.app159922.event;

/**
 * Callback interface.
 * 
 * @param <T>
 *            the type of the completed content
 */
public interface ICallback<T> {
	public void onMessage(String message);

	/**
	 * Status is an Integer rather than an int, so implementers must allow for null.
	 */
	public void onComplete(T content, Integer status);
}
