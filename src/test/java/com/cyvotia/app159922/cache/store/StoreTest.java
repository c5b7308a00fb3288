package com.cyvotia.app159922.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.feed.cache.FeedCache;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.session.Session;
import com.cyvotia.app159922.session.SessionQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AndroidCacheStore<String, FeedCacheRef, FeedCache> store =
            new AndroidCacheStore<String, FeedCacheRef, FeedCache>("test.cache");

    @Before
    public void systems() throws Exception {
        AppStart.newProcess();
        for (int i : new int[] {0, 2, 5}) {
            SystemManager.getInstance().getSystem(i).onCreate(app);
        }
    }

    private FeedCache newCache() {
        FeedCache cache = new FeedCache(app);
        cache.init(app);
        return cache;
    }

    @Test
    public void diskStoreRestoresWhatItSaved() throws Exception {
        FeedCache cache = SystemManager.getInstance().getCacheSystem().getFeedCache();
        cache.get("http://a.invalid/feed").setLastResult(Result.RESULT_SUCCESS);
        cache.get("http://b.invalid/feed").setLastResult(Result.RESULT_FAIL_NOT_FOUND);
        store.save(app, cache);

        FeedCache restored = newCache();
        store.restore(app, restored);
        assertEquals(Arrays.asList("http://a.invalid/feed", "http://b.invalid/feed"), new ArrayList<String>(restored.ketSet()));
        FeedCacheRef b = restored.get("http://b.invalid/feed");
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, b.getLastResult());
        assertSame(restored, b.getCache());
    }

    @Test
    public void diskStoreErrorPaths() throws Exception {
        FeedCache cache = newCache();
        cache.get("http://a.invalid/feed");
        // no file: the cache is emptied and nothing is thrown
        store.restore(app, cache);
        assertTrue(cache.ketSet().isEmpty());

        cache.get("http://a.invalid/feed");
        try (FileOutputStream out = new FileOutputStream(store.getCacheFile(app))) {
            out.write("not gzip".getBytes());
        }
        try {
            store.restore(app, cache);
            fail();
        } catch (ZipException expected) {
            assertTrue(cache.ketSet().isEmpty());
        }
    }

    @Test
    public void filePersistableRestoresWhatItSaved() throws Exception {
        Session session = new Session("session_1");
        session.start();
        session.save(app);
        Session restored = new Session("session_1");
        assertTrue(restored.restore(app));
        assertEquals(session.getStartTimeMS(), restored.getStartTimeMS());
        assertEquals(-1, restored.getEndTimeMS());
    }

    @Test
    public void filePersistableErrorPaths() throws Exception {
        try {
            new Session("session_missing").restore(app);
            fail();
        } catch (FileNotFoundException expected) {
        }
        // a session file that can't be read is left out of the queue, the others are queued
        new Session("session_good").save(app);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "session_bad"))) {
            out.write("no delimiter here\n".getBytes());
        }
        SessionQueue queue = new SessionQueue();
        queue.restore(app);
        assertEquals(1, queue.size());
    }
}
