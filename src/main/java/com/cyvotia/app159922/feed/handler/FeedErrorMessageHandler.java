/*
 * Turns an error message into the on-screen error state. It reads the result code, the target view
 * id and the section from the message bundle. It puts the code's description and a fixed heading
 * into two text views, then asks the view system to show the error view for that view and section.
 */
package com.cyvotia.app159922.feed.handler;

import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {

	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		TextView txt = (TextView) activity.findViewById(R.id.sliderText);
		TextView error = (TextView) activity.findViewById(R.id.error_text);
		
		int errorId = message.getData().getInt("result");
		int viewId = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		String resultDescription = Result.getResultDescription(activity, errorId);
		error.setText(resultDescription);
		txt.setText("Aw Snap!");
		SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
	}
}
