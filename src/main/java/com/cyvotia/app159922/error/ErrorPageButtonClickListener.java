/*
 * Handles a click on the error page button: it first tries a step back in history, and if none is
 * taken it shows a view chosen from the error view's tag, falling back to the feed view.
 */
package com.cyvotia.app159922.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;

/**
 * Listens for clicks on the error page button.
 */
public class ErrorPageButtonClickListener implements View.OnClickListener {
	private BaseActivity	context;

	public ErrorPageButtonClickListener(BaseActivity context) {
		this.context = context;
	}

	public void onClick(View v) {
		if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
			int targetView = R.id.feedview;
			View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
			if (errorPage != null && errorPage.getTag() != null) {
				// The tag is an Object array whose index 0 is the view id to show and whose
				// optional index 1 is text for the slider label; for example, a tag of {albumview
				// id, "Photos"} sets the label and opens the album view.
				Object[] data = (Object[]) errorPage.getTag();
				targetView = (Integer) data[0];
				if (data.length > 1) {
					String text = (String) data[1];
					TextView txt = (TextView) context.findViewById(R.id.sliderText);
					txt.setText(text);
				}
			}
			SystemManager.getInstance().getViewSystem().showView(targetView);
		}
	}
}
