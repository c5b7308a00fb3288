/*
 * Exercises TTLCache with a small Item type that writes every onPut and onRemove into a shared
 * event list, so a test can check both which keys remain and how each entry left. Entries expire
 * after their time to live and come back as new objects from the factory. The oldest entry is
 * dropped past the entry cap. A reaper trims the cache under a byte limit only while it is
 * resumed.
 */
package com.cyvotia.app159922.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTLCacheTest {
    /**
     * The list is synchronized because removals can be reported from the reaper thread while the
     * test thread reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Context context = RuntimeEnvironment.getApplication();

    private final class Item implements ICacheable<String> {
        final String key;

        Item(String key) {
            this.key = key;
        }

        /**
         * The result of List.add is returned, and for this list it is always true, so no put is
         * refused.
         */
        public boolean onPut(Context c, String k) {
            return events.add("put " + k);
        }

        public boolean onRemove(Context c, boolean finished) {
            // The finished flag is logged as the cache passes it: the tests expect true for expiry
            // and reaper removal, and false for eviction over the entry cap.
            return events.add("remove " + key + " " + finished);
        }

        public String getKey() {
            return key;
        }

        public boolean onGet(Context c) {
            return true;
        }

        /**
         * Every item reports 10 bytes, so three items make 30 bytes against the 25-byte limit set
         * below, and dropping one leaves 20.
         */
        public long getSizeInBytes(Context c) {
            return 10;
        }
    }

    private TTLCache<String, Item> cache(int maxCapacity) {
        TTLCache<String, Item> cache = new TTLCache<String, Item>(context, 1, maxCapacity);
        // The factory lets get create a new Item for a key that is absent, which is how an expired
        // key comes back as a different object.
        cache.setObjectFactory(Item::new);
        return cache;
    }

    @Test
    public void entriesPastTheirTtlAreRemovedAndMadeAgain() throws Exception {
        TTLCache<String, Item> cache = cache(10);
        Item shortLived = new Item("a");
        Item forever = new Item("b");
        cache.put("a", shortLived, 50);
        // A time to live of 0 leaves b with no expiry, while a lives 50 ms and has expired by the
        // end of the 80 ms sleep.
        cache.put("b", forever, 0);
        assertSame(shortLived, cache.get("a"));
        Thread.sleep(80);
        assertNotSame(shortLived, cache.get("a"));
        assertSame(forever, cache.get("b"));
        assertTrue(events.toString(), events.contains("remove a true"));
    }

    @Test
    public void theOldestGoesPastMaxCapacity() {
        TTLCache<String, Item> cache = cache(2);
        for (String key : new String[] {"a", "b", "c"}) {
            cache.put(key, new Item(key));
        }
        // With room for two entries, adding c evicts a, the oldest; ketSet keeps insertion order,
        // so b then c remain.
        assertEquals(Arrays.asList("b", "c"), new ArrayList<String>(cache.ketSet()));
        assertTrue(events.contains("remove a false"));
    }

    @Test
    public void theReaperKeepsSizesUnderMaxBytesUnlessPaused() throws Exception {
        TTLCache<String, Item> cache = cache(10);
        cache.init(context);
        cache.setMaxCapacityBytes(25);
        // Pausing before the reap cycle is cut to 20 ms lets the 30 bytes stay over the limit for
        // the whole 100 ms sleep.
        cache.pause();
        cache.setReapCycle(20);
        for (String key : new String[] {"a", "b", "c"}) {
            cache.put(key, new Item(key));
        }
        Thread.sleep(100);
        assertEquals(3, cache.ketSet().size());
        cache.resume();
        // After resume the test polls for up to 2 seconds rather than sleeping a fixed time, since
        // the reaper runs on its own schedule.
        long end = System.currentTimeMillis() + 2000;
        while (cache.ketSet().size() > 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("b", "c"), new ArrayList<String>(cache.ketSet()));
        assertTrue(events.contains("remove a true"));
        cache.destroy(context);
    }
}
