package com.cyvotia.app159922.net;

import android.content.Context;

import com.cyvotia.app159922.event.ICallback;

import java.io.OutputStream;

/** This interface is for downloading binary data
 *
 */
public interface IDownloader {
	/**
	 * init must precede get, and destroy releases what init set up.
	 */
	public void init(Context context);
	public void destroy(Context context);
	/**
	 * Returns the status code from the bit scheme checked in AbstractDownloader.get, and writes
	 * the body to dest.
	 */
	public int get(String address, OutputStream dest, ICallback<?> callback);
}
