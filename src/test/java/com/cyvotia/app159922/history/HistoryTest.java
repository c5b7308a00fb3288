/*
 * Checks History as a bounded stack of visited locations with a cap of three. Adding a fourth
 * drops the oldest, previous steps back through older entries, peekPrevious reads without
 * removing, and contains matches by URL.
 */
package com.cyvotia.app159922.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HistoryTest {

    /**
     * Each URL is added with its upper-case form as the second argument and 1 as the third; no
     * test reads them back.
     */
    private static History visit(String... urls) {
        History history = new History();
        history.setMaxHistory(3);
        for (String url : urls) {
            history.add(url, url.toUpperCase(), 1);
        }
        return history;
    }

    @Test
    public void keepsAtMostMaxHistoryDroppingTheOldest() {
        History history = visit("a", "b", "c", "d");
        assertEquals(3, history.size());
        // After a, b, c and d are added under a cap of 3, the first previous gives c, then b, then
        // null because a was dropped.
        assertEquals("c", history.previous().url);
        assertEquals("b", history.previous().url);
        assertNull(history.previous());
    }

    @Test
    public void peekPreviousLeavesTheStackAsItIs() {
        History history = visit("a", "b");
        // Calling it twice gives the same answer and leaves the size at 2, showing that nothing
        // was removed.
        assertEquals("a", history.peekPrevious().url);
        assertEquals("a", history.peekPrevious().url);
        assertEquals(2, history.size());
    }

    @Test
    public void containsComparesLocationsByUrl() {
        History history = visit("a", "b");
        assertTrue(history.contains("a"));
        assertTrue(history.contains("b"));
        assertFalse(history.contains("c"));
    }
}
