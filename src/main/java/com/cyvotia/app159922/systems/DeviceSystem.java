/*
 * Captures the default display's metrics and the context's resources once on create and returns
 * them afterwards. Both getters return null before onCreate, and the metrics are never refreshed,
 * so a later display change is not reflected.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceSystem extends BaseSystem {
	private DisplayMetrics displayMetrics;
	private Resources resources;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		
		d.getMetrics(displayMetrics);
		
		resources = context.getResources();
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
