/*
 * Keeps values by key in insertion order, each with an absolute expiry time. It calls the values'
 * onPut, onGet and onRemove hooks as they enter, are read and leave. get builds a missing or
 * expired value through the object factory and stores it with the default TTL. put evicts the
 * oldest keys past maxCapacity at once, while time-based and size-based eviction wait for the
 * reaper. init starts the reaper thread and destroy stops it and empties the cache; pause, resume
 * and setReapCycle wake the reaper through the cache's monitor.
 */
package com.cyvotia.app159922.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keyed cache whose entries live for a time to live (0 or less: for ever). Entries are kept in the
 * order they were put, so the oldest goes first when the cache is full. A reaper thread removes
 * expired entries, and the oldest while the entries' sizes pass maxCapacityBytes, every reap
 * cycle. The reaper and the UI thread share it, so every access holds its lock.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {
    protected Context context;

    /**
     * The entry-count limit, enforced in put; Integer.MAX_VALUE when no limit is given.
     */
    private final int maxCapacity;
    private final LinkedHashMap<K, Entry> entries;
    private ICacheableFactory<K, E> objectFactory;
    /**
     * -1 means values put without a TTL never expire.
     */
    private long defaultTTL = -1;
    private long maxCapacityBytes = -1;
    /**
     * Milliseconds between reaps; 0 or less keeps the reaper waiting until a cycle is set.
     */
    private long reapCycle = -1;
    private boolean paused = false;
    private Reaper reaper;

    public TTLCache(final Context context, final int initialCapacity, final int maxCapacity) {
        this.context = context;
        this.maxCapacity = maxCapacity;
        this.entries = new LinkedHashMap<K, Entry>(initialCapacity);
    }

    public TTLCache(final Context context, final int initialCapacity) {
        this(context, initialCapacity, Integer.MAX_VALUE);
    }

    public TTLCache(final Context context) {
        this(context, 16);
    }

    public final void setObjectFactory(final ICacheableFactory<K, E> objectFactory) {
        this.objectFactory = objectFactory;
    }

    /**
     * Returns the entry for the key, created by the object factory when absent or expired.
     */
    public synchronized E get(final K key) {
        Entry entry = entries.get(key);
        // An expired entry is dropped with expired set to true before a new one is built, so
        // onRemove learns why the value left.
        if (entry != null && entry.isExpired(System.currentTimeMillis())) {
            remove(key, true);
            entry = null;
        }
        if (entry == null) {
            if (objectFactory == null) {
                return null;
            }
            // The new value gets defaultTTL and goes through the same capacity eviction as any
            // other put.
            put(key, objectFactory.create(key));
            entry = entries.get(key);
        }
        // onGet runs both on a cache hit and on a freshly built value.
        entry.value.onGet(context);
        return entry.value;
    }

    public boolean put(final K key, final E value) {
        return put(key, value, defaultTTL);
    }

    public synchronized boolean put(final K key, final E value, final long ttl) {
        // Removing before putting moves a re-put key to the newest position; a plain replace in
        // LinkedHashMap would keep the key's old place. If the very same value object is put
        // again, its onRemove is skipped.
        final Entry old = entries.remove(key);
        if (old != null && old.value != value) {
            old.value.onRemove(context, false);
        }
        // For example, ttl 5000 at time T expires at T + 5000, while a ttl of 0 or less stores -1,
        // which never expires.
        entries.put(key, new Entry(value, ttl > 0 ? System.currentTimeMillis() + ttl : -1));
        value.onPut(context, key);
        // For example, with maxCapacity 2, putting a, b and then c removes a, the oldest, with
        // expired set to false.
        while (entries.size() > maxCapacity) {
            remove(entries.keySet().iterator().next(), false);
        }
        return true;
    }

    public synchronized E remove(final K key, final boolean expired) {
        final Entry entry = entries.remove(key);
        if (entry == null) {
            return null;
        }
        entry.value.onRemove(context, expired);
        return entry.value;
    }

    public synchronized void clear() {
        // The keys are copied first so that remove can change the map while the loop runs.
        for (K key : new ArrayList<K>(entries.keySet())) {
            remove(key, false);
        }
    }

    /**
     * A copy of the keys, oldest first, that may be walked while the cache changes.
     */
    public synchronized Set<K> ketSet() {
        return new LinkedHashSet<K>(entries.keySet());
    }

    public synchronized void init(final Context context) {
        this.context = context;
        // Each cache gets only one reaper; a repeat init only swaps the context.
        if (reaper == null) {
            reaper = new Reaper();
            reaper.start();
        }
    }

    public synchronized void destroy(final Context context) {
        // Clearing reaper makes the running thread's loop test fail, and notifyAll wakes it from
        // wait so it exits. A later init starts a new reaper.
        reaper = null;
        notifyAll();
        clear();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void setDefaultTTL(final long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public synchronized void setMaxCapacityBytes(final long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    public synchronized void setReapCycle(final long reapCycle) {
        this.reapCycle = reapCycle;
        notifyAll();
    }

    /**
     * Removes expired entries, then the oldest while the total size passes maxCapacityBytes.
     */
    protected synchronized void reap() {
        final long now = System.currentTimeMillis();
        final Iterator<Map.Entry<K, Entry>> it = entries.entrySet().iterator();
        final List<K> expired = new ArrayList<K>();
        long total = 0;
        while (it.hasNext()) {
            final Map.Entry<K, Entry> e = it.next();
            // Expired keys are collected here and removed after the walk, because removing them
            // during the iteration would break the iterator.
            if (e.getValue().isExpired(now)) {
                expired.add(e.getKey());
            } else {
                total += e.getValue().value.getSizeInBytes(context);
            }
        }
        for (K key : expired) {
            remove(key, true);
        }
        // For example, with a 100-byte limit and live sizes 60, 30 and 40 in put order, the total
        // is 130. The 60-byte entry goes first, which leaves 70. Entries evicted for size are
        // removed with expired set to true.
        while (maxCapacityBytes > 0 && total > maxCapacityBytes && !entries.isEmpty()) {
            final K oldest = entries.keySet().iterator().next();
            total -= entries.get(oldest).value.getSizeInBytes(context);
            remove(oldest, true);
        }
    }

    private final class Entry {
        final E value;
        final long expiresAt;

        Entry(final E value, final long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        boolean isExpired(final long now) {
            return expiresAt > 0 && now >= expiresAt;
        }
    }

    private final class Reaper extends Thread {
        Reaper() {
            super("Cache Reaper");
            setDaemon(true);
        }

        @Override
        public void run() {
            synchronized (TTLCache.this) {
                // The whole loop holds the cache lock; wait releases it, so other calls can run
                // between reaps.
                long next = System.currentTimeMillis() + reapCycle;
                while (reaper == this) {
                    final long now = System.currentTimeMillis();
                    try {
                        // With no cycle set, or while paused, the reaper waits with no timeout
                        // until resume, setReapCycle or destroy notifies it. The cycle then
                        // restarts from the moment it wakes.
                        if (reapCycle <= 0 || paused) {
                            TTLCache.this.wait();
                            next = System.currentTimeMillis() + reapCycle;
                        } else if (now < next) {
                            // An early wake-up from notifyAll loops back and waits out the rest of
                            // the cycle.
                            TTLCache.this.wait(next - now);
                        } else {
                            reap();
                            next = now + reapCycle;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread.
                        return;
                    }
                }
            }
        }
    }
}
