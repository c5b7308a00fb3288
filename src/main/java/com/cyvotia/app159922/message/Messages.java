/*
 * Shared constants only: string keys and integer message codes, with no behaviour.
 */
package com.cyvotia.app159922.message;

public final class Messages {
	public static final String KEY_URL = "url";
	public static final String KEY_SECTION = "section";
	public static final String KEY_INDEX = "index";
	public static final String KEY_TEXT = "text";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LONG = "long";
	public static final String KEY_VIEW = "view";
	public static final String KEY_RESULT = "result";
	public static final String KEY_CAPTION = "caption";
	
	/**
	 * The message codes are distinct, running from 10001 to 10006 plus 10099, so a new code must
	 * not reuse any of these values.
	 */
	public static final int FEED_LOADED = 10001;
	public static final int IMAGE_LOADED = 10002;
	public static final int ALBUM_LOADED = 10003;
	public static final int LIST_ADAPTER_RELOAD = 10004;
	public static final int ALBUM_ADAPTER_RELOAD = 10005;
	public static final int FEED_ERROR = 10006;
	public static final int STATUS_MSG = 10099;
}
