/*
 * Contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app159922.message;

import android.os.Message;

import com.cyvotia.app159922.activity.BaseActivity;

public interface IMessageHandler {
	public void handleMessage(BaseActivity activity, Message message);
}
