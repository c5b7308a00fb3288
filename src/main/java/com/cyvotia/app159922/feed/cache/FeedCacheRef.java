/*
 * Holds one cached feed and fills it in one of two ways: by parsing a saved file with the cache
 * provider's reader, or by asking that provider for data. Both load paths reach the provider
 * through the owning cache, so the cache must be set first. Loads return Result codes. A feed with
 * entries counts as success, and an empty or missing one counts as failure. A file older than the
 * configured max life still loads but is reported as an expired success. save writes nothing, and
 * removal drops the in-memory feed.
 */
package com.cyvotia.app159922.feed.cache;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.cache.remote.RemoteCachePersistable;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.feed.provider.FeedProviderResult;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FeedCacheRef extends RemoteCachePersistable {
	
	/**
	 * A non-null value means the data is loaded, even if the feed has no entries. onRemove clears
	 * it.
	 */
	private Feed feed;
	/**
	 * The owner cache, used only to reach the feed provider. It is set by FeedCache.put or by the
	 * factory.
	 */
	private FeedCache cache;
	private String title;

	
	public FeedCacheRef() {
		super();
	}
	
	public Feed getFeed() {
		return feed;
	}

    public boolean isDataLoaded(Context context) {
        return feed != null;
    }

    /**
     * Drops the feed before the base removal, so isDataLoaded turns false whether the entry
     * expired or was evicted.
     */
    public boolean onRemove(Context context, boolean expired) {
        feed = null;
        return super.onRemove(context, expired);
    }

    /**
     * Writes nothing and always reports success.
     */
    public boolean save(Context context) throws Exception {
        return true;
    }

    /**
     * Parses the stored file and returns a Result code. The callback is not used on this path.
     */
    protected <T> int loadFromLocalStore(Context context,
                                         final ICallback<T> loadCallback) {
        int retVal;

        File file = getFile(context);
        LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");

        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);

                feed = cache.getFeedProvider().getReader().read(in);
                // A parsed feed with zero entries is treated as not found rather than as a
                // success.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    retVal = Result.RESULT_SUCCESS_FILE;

                    // The age limit is in milliseconds. The default of -1, or any value up to 0,
                    // disables the check.
                    long maxLife = SystemManager.getInstance().getConfigSystem().getSysConfig()
                            .getLongProperty("feed.max.life", -1L);
                    if (maxLife > 0)
                    {
                        long modified = file.lastModified();
                        long current = System.currentTimeMillis();
                        // Age is measured from the file's last-modified time. For example, with a
                        // max life of 3600000 and a file written 7200000 ms ago, the difference
                        // 7200000 exceeds the limit. The result becomes RESULT_SUCCESS_EXPIRED
                        // while the feed stays loaded.
                        long diff = current - modified;
                        if (diff > maxLife)
                        {
                            // the stored feed has expired
                            retVal = Result.RESULT_SUCCESS_EXPIRED;
                        }
                    }

                } else {
                    retVal = Result.RESULT_FAIL_NOT_FOUND;
                }


            } catch (FileNotFoundException fnfe) {
                // This can still happen if the file disappears between the exists check and
                // opening it.
                retVal = Result.RESULT_FAIL_NOT_FOUND;
                ErrorHandler.handleException(fnfe);
            } catch (SAXException e) {
                // Malformed content counts as a bad feed, kept apart from I/O failures.
                retVal = Result.RESULT_FAIL_BAD_FEED;
                ErrorHandler.handleException(e);
            } catch (DOMException e) {
                retVal = Result.RESULT_FAIL_BAD_FEED;
                ErrorHandler.handleException(e);
            } catch (ParserConfigurationException e) {
                retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
                ErrorHandler.handleException(e);
            } catch (IOException e) {
                retVal = Result.RESULT_FAIL_IO_ERROR;
                ErrorHandler.handleException(e);
            } catch (Exception e) {
                // Any other exception, including those raised inside the provider or reader, maps
                // to an unknown failure.
                retVal = Result.RESULT_FAIL_UNKNOWN;
                ErrorHandler.handleException(e);
            } finally {
                // Closed in finally, so the stream is released on every exit path. A close failure
                // is only reported and does not change the result.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }

                }
            }
        } else {
            LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
            retVal = Result.RESULT_FAIL_NOT_FOUND;
        }



        return retVal;
    }

    /**
     * Passes this ref and the callback to the provider. The provider's own result code is kept
     * unless the provider returns a feed.
     */
    protected <T> int loadFromProvider(Context context,
                                       final ICallback<T> loadCallback) {
        int retVal;

        if (cache.getFeedProvider() != null) {
            FeedProviderResult result = cache.getFeedProvider().getData(context, FeedCacheRef.this, loadCallback);
            retVal = result.getResult();
            // When data comes back, the code is recomputed from the feed alone, overriding what
            // the provider reported. A feed with entries gives RESULT_SUCCESS, and an empty one
            // gives RESULT_FAIL_BAD_FEED.
            if (result.getData() != null) {
                this.feed = result.getData();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    retVal = Result.RESULT_SUCCESS;
                } else {
                    retVal = Result.RESULT_FAIL_BAD_FEED;
                }
            }
        } else {
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }

        return retVal;
    }

    public final FeedCache getCache() {
        return cache;
    }

    /**
     * Protected, so only this package or subclasses can attach the owner cache.
     */
    protected final void setCache(final FeedCache cache) {
        this.cache = cache;
    }


    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
