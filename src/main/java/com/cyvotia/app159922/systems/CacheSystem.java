/*
 * Builds and owns the image and feed caching stacks. For each kind, an HttpClientDownloader and a
 * URLDownloader share one size limit and are wrapped in a FallbackDownloader. That downloader
 * feeds a provider, and the provider feeds a cache; the caches are then reloaded from their named
 * stores. App pause and resume are forwarded to both caches, and destroying the system saves them;
 * the public destroy tears down caches and providers without saving.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.cache.store.AndroidCacheStore;
import com.cyvotia.app159922.config.SystemConfig;
import com.cyvotia.app159922.feed.FeedReader;
import com.cyvotia.app159922.feed.cache.FeedCache;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app159922.feed.provider.FeedProvider;
import com.cyvotia.app159922.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app159922.image.cache.ImageCache;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.image.cache.ImageCacheRefFactory;
import com.cyvotia.app159922.image.provider.ImageProvider;
import com.cyvotia.app159922.net.FallbackDownloader;
import com.cyvotia.app159922.net.HttpClientDownloader;
import com.cyvotia.app159922.net.IDownloader;
import com.cyvotia.app159922.net.URLDownloader;

public final class CacheSystem extends BaseSystem {
	private ImageCache imageCache;
	private FeedCache feedCache;

	private FeedProvider feedProvider;
	private ImageProvider imageProvider;

	private AndroidCacheStore<String, FeedCacheRef, FeedCache> feedStore;
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

	private IDownloader imageDownloader;
	private IDownloader feedDownloader;

	@Override
	protected void doOnCreate(final Context context) throws Exception {
        HttpClientDownloader imageHttpClientDownloader = new HttpClientDownloader(context);
        HttpClientDownloader feedHttpClientDownloader = new HttpClientDownloader(context);
        URLDownloader imageURLDownloader = new URLDownloader(context);
        URLDownloader feedURLDownloader = new URLDownloader(context);

		// Each limit defaults to 5 * 1024 * 1024 = 5242880 bytes unless system config overrides
		// it.
		imageHttpClientDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		feedHttpClientDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		// Each URL downloader copies the limit already set on its HttpClient counterpart, so one
		// property governs both downloaders of a kind.
		imageURLDownloader.setMaxDataSizeBytes(imageHttpClientDownloader.getMaxDataSizeBytes());
		feedURLDownloader.setMaxDataSizeBytes(feedHttpClientDownloader.getMaxDataSizeBytes());

		// The HttpClient downloader is passed first and the URL downloader second.
		imageDownloader = new FallbackDownloader(imageHttpClientDownloader, imageURLDownloader);
		feedDownloader = new FallbackDownloader(feedHttpClientDownloader, feedURLDownloader);
		imageDownloader.init(context);
		feedDownloader.init(context);

        imageProvider = new ImageProvider(imageDownloader);
		imageCache = new ImageCache(context);
		imageCache.setImageProvider(imageProvider);
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		// Attempts default to 5 when image.cache.maxAttempts is unset; feed.cache.maxAttempts
		// works the same way below.
		imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		imageCache.init(context);

        FeedReader feedReader = new CyvoTiaFeedReader();
        feedProvider = new FeedProvider(feedReader, feedDownloader);
		feedCache = new FeedCache(context);
		feedCache.setFeedProvider(feedProvider);
		feedCache.setObjectFactory(new FeedCacheRefFactory(feedCache));
		feedCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("feed.cache.maxAttempts", 5));
		feedCache.init(context);

		// The stores are created after both caches exist because restore, called right after,
		// fills those caches.
		feedStore = new AndroidCacheStore<String, FeedCacheRef, FeedCache>("feed.cache");
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

		// Restoring inside doOnCreate means saved entries are back before anyone can obtain the
		// caches through the getters.
		restore(context);
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
        // Saving happens here and through explicit save calls, not on pause.
        save(context);
	}

    @Override
    public void onPause(Context context) throws Exception {
        // The null checks cover pause and resume arriving before doOnCreate has run, or after it
        // threw partway through.
        if (imageCache != null) {
            imageCache.pause();
        }
        if (feedCache != null) {
            feedCache.pause();
        }

        super.onPause(context);
    }

    @Override
    public void onResume(Context context) throws Exception {
        if (imageCache != null) {
            imageCache.resume();
        }
        if (feedCache != null) {
            feedCache.resume();
        }

        super.onResume(context);
    }

    public final ImageCache getImageCache() {
		return imageCache;
	}

	public final FeedCache getFeedCache() {
		return feedCache;
	}

    /**
     * This needs the stores built by doOnCreate; before that, feedStore is null and the call
     * throws NullPointerException.
     */
    public final void save(final Context context) throws Exception {
        feedStore.save(context, feedCache);
        imageStore.save(context, imageCache);
    }

    public final void restore(final Context context)  throws Exception {
        feedStore.restore(context, feedCache);
        imageStore.restore(context, imageCache);
    }

    /**
     * Unlike doOnDestroy, this does not save first. The caches are destroyed before the providers
     * that serve them.
     */
    public final void destroy(final Context context)  throws Exception {
        if (imageCache != null) {
            imageCache.destroy(context);
        }
        if (feedCache != null) {
            feedCache.destroy(context);
        }

        if (feedProvider != null) {
            feedProvider.destroy(context);
        }
        if (imageProvider != null) {
            imageProvider.destroy(context);
        }
    }
}
