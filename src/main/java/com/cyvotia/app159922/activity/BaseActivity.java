/*
 * Base activity that hides the title bar and routes every message sent to messageHandler into
 * handleThreadMessage, which does nothing until a subclass overrides it.
 */
package com.cyvotia.app159922.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    protected final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleThreadMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before subclasses call setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleThreadMessage(Message msg) {}

    public final Handler getMessageHandler() {
        return messageHandler;
    }

}
