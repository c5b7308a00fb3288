/*
 * Tracks whether the device is in airplane mode. The state starts as CONNECTED, is set from the
 * airplane-mode check on create, and any caller can overwrite it through setConnectionState.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
    private State connectionState = State.CONNECTED;	//Let's assume its connected

    protected void doOnCreate(final Context context) throws Exception {

        if (ConnectionUtils.isAirplaneModeOn(context))
            connectionState = State.AIRPLANE_MODE;
        else
            connectionState = State.CONNECTED;
    }

    public final State getConnectionState() {
        return connectionState;
    }

    public final void setConnectionState(final State state) {
        this.connectionState = state;
    }

    public enum State {
        CONNECTED, AIRPLANE_MODE
    }

}
