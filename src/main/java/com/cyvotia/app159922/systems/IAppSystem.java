/*
 * Lifecycle contract for app systems, with create, start, stop, destroy, pause and resume hooks
 * that may throw.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

public interface IAppSystem {
	void onCreate(Context context) throws Exception;

	void onStart(Context context) throws Exception;

	void onStop(Context context) throws Exception;

	void onDestroy(Context context) throws Exception;

    void onPause(Context context) throws Exception;

    void onResume(Context context) throws Exception;
}
