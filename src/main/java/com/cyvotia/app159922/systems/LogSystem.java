/*
 * Wraps an AndroidLogger that is set to DEBUG on create. The static getLogger takes the system
 * SystemManager returns for 10 and casts it to LogSystem, so that entry must be a LogSystem.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.log.AndroidLogger;
import com.cyvotia.app159922.log.Logger;

public final class LogSystem extends BaseSystem {
	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected void doOnCreate(Context context) throws Exception {
        if (this.logger != null) {
			this.logger.setLogLevel(AndroidLogger.DEBUG);
		}
	}

	public static final Logger getLogger() {
		return ((LogSystem)SystemManager.getInstance().getSystem(10)).logger;
	}
}
