/*
 * Keeps feed refs keyed by string in a size-bounded, time-limited async cache whose limits come
 * from system config properties. The constructor sets the initial and maximum entry counts. init
 * then sets the default TTL, the byte cap and the reap cycle, so it must run after construction.
 * Each put links the ref back to this cache, so the ref can reach the shared feed provider when it
 * loads.
 */
package com.cyvotia.app159922.feed.cache;

import android.content.Context;

import com.cyvotia.app159922.cache.async.AsyncTTLCache;
import com.cyvotia.app159922.config.SystemConfig;
import com.cyvotia.app159922.feed.provider.FeedProvider;
import com.cyvotia.app159922.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, FeedCacheRef> {

    /**
     * Every ref stored here reads this provider to parse saved files and to fetch fresh data.
     * While it is null, provider loads report RESULT_FAIL_NO_PROVIDER.
     */
    private FeedProvider feedProvider;

    public FeedCache(Context context) {
        super(context,
              SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1),
              SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }

    public final FeedProvider getFeedProvider()
    {
        return this.feedProvider;
    }

    public final void setFeedProvider(final FeedProvider feedProvider)
    {
        this.feedProvider = feedProvider;
    }

    public void init(Context context) {
        super.init(context);

        // set some things about the feed cache
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1L));
        // The byte cap comes from a different property depending on whether external storage is
        // available. Both properties default to 5242880.
        if (StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
    }

    @Override
    public boolean put(String key, FeedCacheRef ref) {
        // Set before storing, so a ref built outside FeedCacheRefFactory still points at this
        // cache and its provider.
        ref.setCache(this);
        return super.put(key, ref);
    }

    @Override
    public boolean put(String key, FeedCacheRef ref, long ttl) {
        ref.setCache(this);
        return super.put(key, ref, ttl);
    }

    protected boolean ignoreLastResult() {
        return true;
    }
}
