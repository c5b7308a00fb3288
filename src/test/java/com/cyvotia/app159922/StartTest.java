/*
 * Checks the app's start-up path against the local feed host. A launched MainActivity must show
 * the news feed. AppStart.splash must return an intent for MainActivity after waiting between a
 * lower and an upper bound. A splash activity with no splash URL must go straight on to
 * MainActivity without asking for the news feed. The host field and the helpers used here come
 * from AppTestBase.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.AppStart;

public class StartTest extends AppTestBase {

    @Test
    public void startOpensHomeFeed() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        assertEquals("News", text(main, R.id.sliderText));
        // The sample news feed yields five rows, and the host must have seen exactly one request
        // for the news path to build them.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Harbour reopens after the storm", rowTitle(list, 0));
        assertEquals("Evening concert on the pier", rowTitle(list, 1));
        assertEquals(1, host.hits(NEWS));
    }

    @Test
    public void splashWaitsAtLeastItsMinimum() throws Exception {
        // The time is measured around the blocking splash call: even when the feed answers at
        // once, the call must not return before 1500 ms.
        long start = System.currentTimeMillis();
        Intent intent = AppStart.splash();
        long waited = System.currentTimeMillis() - start;
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue("waited " + waited, waited >= 1500);
    }

    @Test
    public void splashStopsWaitingAtItsMaximum() throws Exception {
        // Making the news answer take 7000 ms puts the host past the splash limit, so the call
        // must give up and still return an intent after 5000 ms but before 7000 ms.
        host.delay(NEWS, 7000);
        long start = System.currentTimeMillis();
        Intent intent = AppStart.splash();
        long waited = System.currentTimeMillis() - start;
        assertNotNull(intent);
        assertTrue("waited " + waited, waited >= 5000 && waited < 7000);
    }

    @Test
    public void noSplashUrlGoesStraightToMain() throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        // splashUrl is cleared by reflection after the config system is created. A zero hit count
        // on the news path then shows that no feed was fetched on the way to MainActivity.
        setField(SystemManager.getInstance().getConfigSystem().getAppConfig(), "splashUrl", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, host.hits(NEWS));
    }
}
