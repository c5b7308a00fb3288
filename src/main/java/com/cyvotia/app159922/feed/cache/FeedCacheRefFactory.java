/*
 * Creates refs on demand. Each new ref takes the key as its URL and is bound to the given feed
 * cache, so it can load through that cache's provider.
 */
package com.cyvotia.app159922.feed.cache;

import com.cyvotia.app159922.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, FeedCacheRef> {

    private FeedCache feedCache;

    public FeedCacheRefFactory(final FeedCache feedCache) {
        this.feedCache = feedCache;
    }

    public FeedCacheRef create(String key) {
        FeedCacheRef ref = new FeedCacheRef();
        ref.setUrl(key);
        ref.setCache(feedCache);
        return ref;
    }

}
