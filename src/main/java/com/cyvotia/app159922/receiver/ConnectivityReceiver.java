/*
 * Sets the shared ConnectionSystem's state on each received broadcast: airplane mode when
 * ConnectionUtils reports it on, connected otherwise.
 */
package com.cyvotia.app159922.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.systems.ConnectionSystem;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem cs = SystemManager.getInstance().getConnectionSystem();
		boolean airplaneModeOn = ConnectionUtils.isAirplaneModeOn(context);
		if (airplaneModeOn){
			LogSystem.getLogger().info("Airplane mode on");
			cs.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		} else {
			// The intent is not inspected, so any broadcast received while airplane mode is off
			// marks the state as connected.
			cs.setConnectionState(ConnectionSystem.State.CONNECTED);
		}
	}

}
