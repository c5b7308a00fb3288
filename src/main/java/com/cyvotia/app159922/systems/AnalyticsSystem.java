/*
 * Forwards app sessions and errors to FlurryAgent while the flurry.enabled property allows it,
 * which it does by default. The id is read from flurry.id on create and cached. onStart and onStop
 * run the base hooks first, then open or close the session.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.config.SystemConfig;
import com.cyvotia.app159922.util.ErrorUtils;
import com.flurry.android.FlurryAgent;

public final class AnalyticsSystem extends BaseSystem {
    private String flurryId = null;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        getFlurryId();
    }

    /**
     * Reports the error to Flurry when analytics are enabled.
     * @param throwable Throwable
     */
    public final void reportError(Throwable throwable) {
        if (isEnabled()) {
            String desc = throwable.getMessage();
            // A throwable without a message is reported under its simple class name; for example,
            // a bare NullPointerException is reported as NullPointerException.
            if (desc == null) {
                desc = throwable.getClass().getSimpleName();
            }
            FlurryAgent.onError(desc, ErrorUtils.stackTraceToString(throwable, 255), throwable.getClass().getSimpleName());
        }
    }

    @Override
    public void onStart(final Context context) throws Exception {
        super.onStart(context);
        if (isEnabled()) {
            FlurryAgent.onStartSession(context, getFlurryId());
        }
    }

    @Override
    public void onStop(final Context context) throws Exception {
        super.onStop(context);
        if (isEnabled()) {
            FlurryAgent.onEndSession(context);
        }
    }

    private final String getFlurryId() {
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
        }
        return flurryId;
    }

    private final boolean isEnabled() {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // A missing system config, before ConfigSystem is created or after it is destroyed, counts
        // as disabled.
        return sysConfig != null && sysConfig.getBooleanProperty("flurry.enabled", true);
    }
}
