/*
 * Base class for the app's Robolectric tests. Before each test it starts the feed host and clears
 * the app's process-wide singletons; after each test it drains background loads. Subclasses start
 * the app through launch(), which follows AppStart's splash-then-main path and keeps the
 * MainActivity controller in mainController for later lifecycle calls. The other helpers wrap the
 * main looper, menu taps, started intents and reflective field access. Tests that set a property
 * before launch first run the config system's onCreate, because setProperty writes into whatever
 * config SystemManager holds.
 */
package com.cyvotia.app159922;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.config.SystemConfig;

import feedhost.FeedHost;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import start.AppStart;

/**
 * Starts every test in a new app process with the feed host stand-in serving its files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Feed paths on the host. Tests join them to FeedHost.BASE to form the app's feed URLs, and
     * pass them to the host's status, serve and hits calls.
     */
    protected static final String NEWS = "/feeds/news.rss";
    protected static final String UPDATES = "/feeds/updates.atom";
    protected static final String PHOTOS = "/feeds/photos.rss";

    /**
     * A fresh host comes from FeedHost.start() for each test; restartProcess resets this one
     * instead of starting another.
     */
    protected FeedHost host;
    /**
     * Set only by launch(), so lifecycle calls on it must come after a launch in the same test.
     */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void newProcess() throws Exception {
        host = FeedHost.start();
        AppStart.newProcess();
    }

    /** Lets the test's background loads finish and deliver, so none reaches the next test. */
    @After
    public void drain() throws Exception {
        // Several rounds are needed because a load finishing on the executor can post to the main
        // looper, and the handler may queue more background work; each round catches work queued
        // by the round before.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The countdown task runs only after every task already queued on the serial executor,
            // so the latch opens once those loads have finished.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // When the 30 seconds run out, nothing is reported and the round still goes on to idle
            // the looper.
            done.await(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Ends the app's process after its loads finish; the next start finds only its files. */
    protected void restartProcess() throws Exception {
        // Draining first stops a load from the ended process from delivering into the new one.
        drain();
        AppStart.newProcess();
        // Hit counts asserted after a restart then count only the new start, as the offline tests
        // rely on.
        host.reset();
    }

    /** Starts the app from its splash, as the launcher does. */
    protected MainActivity launch() throws Exception {
        // Each wait inside AppStart lasts up to 15 seconds and returns without failing on timeout,
        // so a failed launch shows up only in later assertions.
        mainController = AppStart.main(AppStart.splash());
        return mainController.get();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 seconds are wall-clock time; idleUntil idles the looper in 20 ms steps until the
        // condition holds.
        if (!AppStart.idleUntil(condition, 15000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets posted messages and short background work run. */
    protected static void settle() throws InterruptedException {
        // The condition never holds, so idleUntil always runs the full 500 ms, idling the looper
        // every 20 ms.
        AppStart.idleUntil(() -> false, 500);
    }

    protected static String text(Activity activity, int id) {
        return AppStart.text(activity.getWindow().getDecorView(), id);
    }

    protected static String rowTitle(ListView list, int position) {
        return AppStart.text(list.getChildAt(position), R.id.entryTitle);
    }

    protected static void menu(Activity activity, int id) {
        // The RoboMenuItem carries only the id, so the tap reaches onOptionsItemSelected without
        // an inflated menu. Idling afterwards runs whatever the handler posted.
        MenuItem item = new RoboMenuItem(id);
        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Sets a system.properties value, as the asset would give it. */
    protected static void setProperty(String key, String value) throws Exception {
        // Writes straight into the config's private Properties, so later reads in this process see
        // the value, but a new process does not.
        SystemConfig config = SystemManager.getInstance().getConfigSystem().getSysConfig();
        ((Properties) field(config, "properties")).setProperty(key, value);
    }

    protected static Object field(Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, so target must
        // be an instance of the class that declares name.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    protected static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
