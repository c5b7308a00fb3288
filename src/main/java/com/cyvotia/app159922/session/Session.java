/*
 * Records a session's start and stop times in milliseconds, both -1 until set. start and stop
 * stamp the current clock. serialize writes both times as strings into a map for the persistable
 * base class, and deserialize reads them back, falling back to -1 when a key is absent.
 */
package com.cyvotia.app159922.session;

import android.content.Context;

import com.cyvotia.app159922.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    /**
     * The same map is reused by every serialize call, which overwrites the two time keys and
     * returns this instance.
     */
    private final Map<String, String> data = new HashMap<String, String>();

    private long startTimeMS = -1;
    private long endTimeMS = -1;

    public Session() {
        // The session_ prefix is the one SessionFileFilter and SessionQueue.restore look for.
        super("session_" + System.currentTimeMillis());
    }

    /**
     * Used to restore a serialized session
     * @param name Name of the session to be restored
     */
    public Session(String name) {
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> serialize(final Context context) {
        data.put("startTimeMS", String.valueOf(startTimeMS));
        data.put("endTimeMS", String.valueOf(endTimeMS));
        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deserialize(final Context context, final Map<String, String> data) {
        // A key that is present but not numeric makes parseLong throw NumberFormatException.
        startTimeMS = (data.get("startTimeMS")) == null ? -1 : Long.parseLong(data.get("startTimeMS"));
        endTimeMS = (data.get("endTimeMS")) == null ? -1 : Long.parseLong(data.get("endTimeMS"));
    }

    public final long getStartTimeMS() {
        return startTimeMS;
    }

    public final long getEndTimeMS() {
        return endTimeMS;
    }

    public void start() {
        startTimeMS = System.currentTimeMillis();
    }

    public void stop() {
        endTimeMS = System.currentTimeMillis();
    }
}
