/*
 * Loads app settings from the config.json asset into a new AppConfig and initializes the shared
 * SystemConfig instance. Both getters return null until create, and again after destroy, which
 * drops both references.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.config.AppConfig;
import com.cyvotia.app159922.config.AssetJSONConfigLoader;
import com.cyvotia.app159922.config.IConfigLoader;
import com.cyvotia.app159922.config.SystemConfig;

public final class ConfigSystem extends BaseSystem {
	private SystemConfig sysConfig;
	private AppConfig appConfig;

	@Override
	protected void doOnCreate(final Context context) throws Exception {
        // Skips loading when both configs are already held, so existing values are kept.
        if ((appConfig == null) || (sysConfig == null)) {
			IConfigLoader cfgLoader;

            appConfig = new AppConfig();
            cfgLoader = new AssetJSONConfigLoader("config.json");

            cfgLoader.loadConfig(context, appConfig);

			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);
		}
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
        sysConfig = null;
        appConfig = null;
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
}
