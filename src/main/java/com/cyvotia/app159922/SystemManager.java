/*
 * Builds the app's twelve systems once, keeps them in one list and passes each lifecycle call on
 * to all of them. onCreate, onStart and onResume walk the list front to back; onPause, onStop and
 * onDestroy walk it back to front. Callers reach a system through its typed getter or through its
 * list position with getSystem. The single instance is made on the first getInstance call and is
 * then shared by every caller for the life of the process.
 */
package com.cyvotia.app159922;

import android.content.Context;

import com.cyvotia.app159922.systems.AdSystem;
import com.cyvotia.app159922.systems.AnalyticsSystem;
import com.cyvotia.app159922.systems.CacheSystem;
import com.cyvotia.app159922.systems.ConfigSystem;
import com.cyvotia.app159922.systems.ConnectionSystem;
import com.cyvotia.app159922.systems.DeviceSystem;
import com.cyvotia.app159922.systems.HistorySystem;
import com.cyvotia.app159922.systems.IAppSystem;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.systems.MessageSystem;
import com.cyvotia.app159922.systems.SessionSystem;
import com.cyvotia.app159922.systems.StorageSystem;
import com.cyvotia.app159922.systems.ViewSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one instance of each app system. The list order is the create order, so every system
 * finds what it reads already created; pause, stop and destroy run in the reverse order.
 * LogSystem stands at index 10, where LogSystem.getLogger() looks for it.
 */
public final class SystemManager {
    /**
     * Created on first use and written only inside the synchronized getInstance.
     */
    private static SystemManager instance;

    private final ConfigSystem configSystem = new ConfigSystem();
    private final DeviceSystem deviceSystem = new DeviceSystem();
    private final StorageSystem storageSystem = new StorageSystem();
    private final ConnectionSystem connectionSystem = new ConnectionSystem();
    private final HistorySystem historySystem = new HistorySystem();
    private final CacheSystem cacheSystem = new CacheSystem();
    private final ViewSystem viewSystem = new ViewSystem();
    private final MessageSystem messageSystem = new MessageSystem();
    private final AdSystem adSystem = new AdSystem();
    private final AnalyticsSystem analyticsSystem = new AnalyticsSystem();
    private final LogSystem logSystem = new LogSystem();
    private final SessionSystem sessionSystem = new SessionSystem();

    /**
     * Each system appears once, and the constructor's add order fixes every index that getSystem
     * hands out.
     */
    private final List<IAppSystem> systems = new ArrayList<IAppSystem>();

    /**
     * configSystem goes in at index 0 and sessionSystem at index 11. Moving a line shifts the
     * indexes of every system after it, including LogSystem's.
     */
    private SystemManager() {
        systems.add(configSystem);
        systems.add(deviceSystem);
        systems.add(storageSystem);
        systems.add(connectionSystem);
        systems.add(historySystem);
        systems.add(cacheSystem);
        systems.add(viewSystem);
        systems.add(messageSystem);
        systems.add(adSystem);
        systems.add(analyticsSystem);
        systems.add(logSystem);
        systems.add(sessionSystem);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build their own manager with
     * separate systems.
     */
    public static synchronized SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    /**
     * Valid indexes are 0 to 11, in the constructor's order; any other index throws
     * IndexOutOfBoundsException from the list.
     */
    public IAppSystem getSystem(int index) {
        return systems.get(index);
    }

    /**
     * A system that throws stops the loop, so the systems after it are not created and the
     * exception reaches the caller.
     */
    public void onCreate(Context context) throws Exception {
        for (IAppSystem system : systems) {
            system.onCreate(context);
        }
    }

    /**
     * Runs in the same front-to-back order as onCreate.
     */
    public void onStart(Context context) throws Exception {
        for (IAppSystem system : systems) {
            system.onStart(context);
        }
    }

    public void onResume(Context context) throws Exception {
        for (IAppSystem system : systems) {
            system.onResume(context);
        }
    }

    /**
     * Walks from index 11 down to 0, so each system pauses while the systems created before it are
     * still running.
     */
    public void onPause(Context context) throws Exception {
        for (int i = systems.size() - 1; i >= 0; i--) {
            systems.get(i).onPause(context);
        }
    }

    public void onStop(Context context) throws Exception {
        for (int i = systems.size() - 1; i >= 0; i--) {
            systems.get(i).onStop(context);
        }
    }

    /**
     * Tears down in reverse create order. A throw here leaves every system at a lower index
     * undestroyed.
     */
    public void onDestroy(Context context) throws Exception {
        for (int i = systems.size() - 1; i >= 0; i--) {
            systems.get(i).onDestroy(context);
        }
    }

    public LogSystem getLogSystem() {
        return logSystem;
    }

    public ConfigSystem getConfigSystem() {
        return configSystem;
    }

    public HistorySystem getHistorySystem() {
        return historySystem;
    }

    public StorageSystem getStorageSystem() {
        return storageSystem;
    }

    public CacheSystem getCacheSystem() {
        return cacheSystem;
    }

    public DeviceSystem getDeviceSystem() {
        return deviceSystem;
    }

    public ConnectionSystem getConnectionSystem() {
        return connectionSystem;
    }

    public ViewSystem getViewSystem() {
        return viewSystem;
    }

    public MessageSystem getMessageSystem() {
        return messageSystem;
    }

    public AdSystem getAdSystem() {
        return adSystem;
    }

    public AnalyticsSystem getAnalyticsSystem() {
        return analyticsSystem;
    }
}
