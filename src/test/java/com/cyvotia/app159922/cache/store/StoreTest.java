/*
 * Tests two kinds of persistence. AndroidCacheStore writes a FeedCache to the file test.cache and
 * reads it back into a cache. Session files are written to the app files directory and gathered by
 * SessionQueue. Before each test the process state is started afresh and systems 0, 2 and 5 are
 * created. The cases cover round trips, entries whose fields are empty or null, a missing or
 * non-gzip cache file, a missing or unreadable session file, and file names computed on two
 * threads at once.
 */
package com.cyvotia.app159922.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** A feed ref whose stored fields are the ones a test gives it. */
    public static class Note extends FeedCacheRef {
        /**
         * The field is static so a test can read what deserialize received without needing a
         * reference to the restored object.
         */
        static Map<String, String> fields;

        @Override
        public Map<String, String> serialize(Context context) {
            return fields;
        }

        @Override
        public void deserialize(Context context, Map<String, String> data) {
            // The map is copied, so later changes the store makes to its own map do not alter what
            // the test inspects.
            fields = new HashMap<String, String>(data);
        }
    }

    private FeedCache newCache() {
        // A cache built by hand, apart from the system cache, gives restore a second target whose
        // entries can only come from the file.
        FeedCache cache = new FeedCache(app);
        cache.init(app);
        return cache;
    }

    @Test
    public void diskStoreRestoresWhatItSaved() throws Exception {
        FeedCache cache = SystemManager.getInstance().getCacheSystem().getFeedCache();
        // get on an absent key creates the ref, so this saves two entries that differ in their
        // last result.
        cache.get("http://a.invalid/feed").setLastResult(Result.RESULT_SUCCESS);
        cache.get("http://b.invalid/feed").setLastResult(Result.RESULT_FAIL_NOT_FOUND);
        store.save(app, cache);

        FeedCache restored = newCache();
        store.restore(app, restored);
        // Both keys come back in the order they were saved.
        assertEquals(Arrays.asList("http://a.invalid/feed", "http://b.invalid/feed"), new ArrayList<String>(restored.ketSet()));
        FeedCacheRef b = restored.get("http://b.invalid/feed");
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, b.getLastResult());
        // The restored ref must point to the cache it was restored into, not to the one it was
        // saved from.
        assertSame(restored, b.getCache());
    }

    @Test
    public void diskStoreRestoresEntriesWithNoOrEmptyFields() throws Exception {
        FeedCache cache = newCache();
        // An empty field map must still save and restore as one entry.
        Note.fields = new HashMap<String, String>();
        cache.put("empty", new Note());
        store.save(app, cache);
        store.restore(app, cache);
        assertEquals(1, cache.ketSet().size());

        // A null value is written out and must come back as an empty string under the same key.
        Note.fields.put("caption", null);
        store.save(app, cache);
        // The field is cleared first, so the assertion can pass only if deserialize ran during
        // this restore.
        Note.fields = null;
        store.restore(app, cache);
        assertEquals(Collections.singletonMap("caption", ""), Note.fields);
    }

    @Test
    public void diskStoreErrorPaths() throws Exception {
        FeedCache cache = newCache();
        cache.get("http://a.invalid/feed");
        // no file: the cache is emptied and nothing is thrown
        store.restore(app, cache);
        // The check is for an empty cache, not for an untouched one, so the entry added above must
        // be gone.
        assertTrue(cache.ketSet().isEmpty());

        // The entry is created again, so the failing restore below can also be seen to clear it.
        cache.get("http://a.invalid/feed");
        try (FileOutputStream out = new FileOutputStream(store.getCacheFile(app))) {
            // Plain text in place of a gzip stream makes restore throw ZipException, and the cache
            // must still be empty afterwards.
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
    public void cacheFileNamesStayRightWhenLoadsRunTogether() throws Exception {
        // Each ref's file name is computed once on the test thread, and that is the expected value
        // the threads compare against.
        final FeedCacheRef[] refs = new FeedCacheRef[2];
        final String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            refs[i] = new FeedCacheRef();
            refs[i].setUrl("http://a.invalid/image" + i + ".png");
            names[i] = refs[i].getFileName();
        }
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        Thread[] loads = new Thread[2];
        for (int t = 0; t < 2; t++) {
            final int i = t;
            // Each thread re-reads only its own ref's name up to 20000 times, and both threads
            // stop early once any mismatch has been recorded.
            loads[t] = new Thread(() -> {
                for (int n = 0; n < 20000 && wrong.isEmpty(); n++) {
                    if (!names[i].equals(refs[i].getFileName())) {
                        wrong.add(refs[i].getUrl());
                    }
                }
            });
            loads[t].start();
        }
        for (Thread load : loads) {
            load.join();
        }
        // An empty list means neither thread ever saw a name that differed from the one computed
        // on the test thread.
        assertEquals(Collections.emptyList(), wrong);
    }

    @Test
    public void filePersistableRestoresWhatItSaved() throws Exception {
        Session session = new Session("session_1");
        // start sets a start time but no end time, so the restored end time must read -1.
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
            // Restoring a session that was never saved throws FileNotFoundException rather than
            // returning false.
            new Session("session_missing").restore(app);
            fail();
        } catch (FileNotFoundException expected) {
        }
        // a session file that can't be read is left out of the queue, the others are queued
        new Session("session_good").save(app);
        // The file is written straight into the files directory beside session_good, holding a
        // line with no delimiter.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "session_bad"))) {
            out.write("no delimiter here\n".getBytes());
        }
        SessionQueue queue = new SessionQueue();
        queue.restore(app);
        // A size of 1 means the unreadable file was skipped and did not stop the other file from
        // being queued.
        assertEquals(1, queue.size());
    }
}
