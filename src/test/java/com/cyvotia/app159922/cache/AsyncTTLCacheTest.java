/*
 * Checks that a failing image URL is retried only a bounded number of times. Systems 0, 2 and 5
 * are created, and the image cache is asked seven times for a missing image. Every request must
 * complete through the callback with RESULT_FAIL_NOT_FOUND, and the host's hit count shows how
 * many real downloads took place.
 */
package com.cyvotia.app159922.cache;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app159922.AppTestBase;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.cache.ImageCache;
import com.cyvotia.app159922.image.cache.ImageCacheRef;

import feedhost.FeedHost;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AsyncTTLCacheTest extends AppTestBase {

    @Test
    public void aFailingEntryIsLoadedUpToMaxAttemptsPlusOneTimes() throws Exception {
        SystemManager systems = SystemManager.getInstance();
        for (int i : new int[] {0, 2, 5}) {
            systems.getSystem(i).onCreate(RuntimeEnvironment.getApplication());
        }
        ImageCache cache = systems.getCacheSystem().getImageCache();
        // Callbacks may arrive on another thread, so statuses go through a blocking queue, and
        // each request waits up to 10 seconds for its own status before the next one is made.
        BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(10);
        ICallback<ImageCacheRef> callback = new ICallback<ImageCacheRef>() {
            public void onMessage(String message) {
            }

            public void onComplete(ImageCacheRef ref, Integer status) {
                results.add(status);
            }
        };
        String url = FeedHost.BASE + "/images/lost.png";
        // Seven requests is one more than the six loads that are allowed, so the last request must
        // be answered from the recorded failure without reaching the host.
        for (int i = 0; i < 7; i++) {
            cache.get(url, callback);
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, results.poll(10, TimeUnit.SECONDS).intValue());
        }
        // 5 attempts allowed, counted before each load: six loads, each asking both downloaders
        assertEquals(12, host.hits("/images/lost.png"));
    }
}
