/*
 * Feed-specific provider plugged into the generic URL provider. The base class is given the
 * downloader, while this class supplies the result type and the local file for a download. It also
 * turns a downloaded stream into a Feed through the FeedReader.
 */
package com.cyvotia.app159922.feed.provider;

import android.content.Context;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.feed.FeedReader;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.net.IDownloader;
import com.cyvotia.app159922.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class FeedProvider extends UrlDataProvider<Feed, FeedCacheRef, FeedProviderResult> {

	private FeedReader reader;
	
	public FeedProvider(FeedReader reader, IDownloader downloader) {
		super(downloader);
		this.reader = reader;
	}
	
	@Override
	public void loadFromStream(Context context, FeedProviderResult result, FeedCacheRef cacheRef, InputStream is) throws Exception {
		// Any parse exception from the reader propagates, so the result is marked successful only
		// after a feed was read.
		Feed feed = reader.read(is);
		result.setData(feed);
		
		result.setResult(Result.RESULT_SUCCESS);
	}
	
	@Override
	public FeedProviderResult createResult() {
		return new FeedProviderResult();
	}
	
	@Override
	public File getLocalTempFileForDownload(Context context, FeedCacheRef cacheRef) {
		return cacheRef.getFile(context);
	}
	
	public FeedReader getReader() {
		return this.reader;
	}
}
