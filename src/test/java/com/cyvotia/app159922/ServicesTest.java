/*
 * Tests the app's background services against the host: session records that are written to files
 * and sent to the host's session path, the banner ad in its marker, and analytics calls. The ad
 * and analytics libraries are checked through the log lines they write under their tags, so the
 * tests count and compare those lines. Session files are counted in the app's files folder using
 * the app's own SessionFileFilter.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.session.SessionFileFilter;
import com.cyvotia.app159922.systems.SessionSystem;
import com.millennialmedia.android.MMAdView;

import feedhost.FeedHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppTestBase {

    private static int sessionFiles() {
        // listFiles returns null when the folder does not exist, so this assumes the app has
        // created its files folder.
        return RuntimeEnvironment.getApplication().getFilesDir().listFiles(new SessionFileFilter()).length;
    }

    private static List<ShadowLog.LogItem> logs(String tag) {
        return ShadowLog.getLogsForTag(tag);
    }

    @Test
    public void eachStartSendsItsSessionRecordAndDropsItsFile() throws Exception {
        launch();
        waitFor(() -> host.sessionQueries().size() == 1 && sessionFiles() == 0);
        String query = host.sessionQueries().get(0);
        // The query carries the app id and build, then a key in k.
        assertTrue(query, query.startsWith("udid=") && query.contains("&app=159922&build=1.0&k="));
        // The key must be exactly 32 upper-case hex digits.
        assertTrue(query, query.substring(query.indexOf("&k=") + 3).matches("[0-9A-F]{32}"));
    }

    @Test
    public void aRefusedRecordStaysAndIsSentOnALaterStart() throws Exception {
        // A 500 answer means the sender must keep the record file.
        host.status(FeedHost.SESSION_PATH, 500);
        launch();
        waitFor(() -> host.hits(FeedHost.SESSION_PATH) == 1);
        settle();
        // After the refused attempt, the record is still on disk.
        assertEquals(1, sessionFiles());
        mainController.pause().stop().destroy();

        restartProcess();
        launch();
        // The session file count falling to zero shows the kept record was sent on the new start.
        waitFor(() -> host.sessionQueries().size() == 2 && sessionFiles() == 0);
    }

    @Test
    public void aRecordQueuedAsTheSenderGoesIdleIsStillSent() throws Exception {
        launch();
        waitFor(() -> host.sessionQueries().size() == 1);
        SessionSystem sessions = (SessionSystem) SystemManager.getInstance().getSystem(11);
        // The private sender thread is read so the test can hold its monitor.
        Thread sender = (Thread) field(sessions, "sender");
        // Slowing the host's answer keeps the sender busy while the second record goes out.
        host.delay(FeedHost.SESSION_PATH, 300);
        sessions.onSessionStart(RuntimeEnvironment.getApplication());
        waitFor(() -> host.hits(FeedHost.SESSION_PATH) == 2);
        // Holding the sender's monitor stops it just after it finds the queue empty, so the third
        // record is queued at exactly the moment it goes idle.
        synchronized (sender) {
            // the sender has sent the second record, found the queue empty and waits for its lock
            for (int i = 0; sender.getState() != Thread.State.BLOCKED || !"run".equals(sender.getStackTrace()[0].getMethodName()); i++) {
                // 3000 rounds of 5 ms allow about 15 seconds.
                assertTrue(i < 3000);
                Thread.sleep(5);
            }
            // This record is queued while the sender is blocked, and it must still be sent once
            // the lock is released.
            sessions.onSessionStart(RuntimeEnvironment.getApplication());
        }
        waitFor(() -> host.sessionQueries().size() == 3);
    }

    @Test
    public void theAdSitsInItsMarkerAndIsRefreshedOnRefresh() throws Exception {
        MainActivity main = launch();
        LinearLayout marker = main.findViewById(R.id.ad_marker);
        assertTrue(marker.getChildAt(0) instanceof MMAdView);
        assertEquals(1, logs("MMAdView").size());
        assertEquals("callForAd apid=harbour-town-ads type=MMBannerAdBottom test=true width=320 height=53",
                logs("MMAdView").get(0).msg);
        menu(main, R.id.mnu_refresh);
        // A refresh requests one more ad.
        assertEquals(2, logs("MMAdView").size());

        View debug = SystemManager.getInstance().getAdSystem().createAd(main, "debug");
        // A debug ad is an ImageView created from the banner drawable.
        assertEquals(R.drawable.banner, shadowOf(((ImageView) debug).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withAdsOffTheMarkerIsGoneAndTheFlipperKeepsItsBottomGap() throws Exception {
        // The config is loaded first so the property can be set before launch reads it.
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        setProperty("ads.enabled", "false");
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.ad_marker).getVisibility());
        View flipper = main.findViewById(R.id.main_content_flipper);
        // The flipper keeps a 32-pixel bottom margin even with no ad shown.
        assertEquals(32, ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin);
        assertTrue(logs("MMAdView").isEmpty());
    }

    @Test
    public void analyticsGetSessionStartEndAndErrorsWhileEnabled() throws Exception {
        launch();
        assertEquals("onStartSession HARBOUR_TOWN_FLURRY", logs("FlurryAgent").get(0).msg);
        mainController.pause().stop();
        // Stopping the activity ends the analytics session.
        assertEquals("onEndSession", logs("FlurryAgent").get(logs("FlurryAgent").size() - 1).msg);

        ErrorHandler.handleException(new IllegalStateException("boom"));
        assertEquals("onError boom IllegalStateException", logs("FlurryAgent").get(logs("FlurryAgent").size() - 1).msg);
        // With analytics turned off, errors send nothing to analytics.
        setProperty("flurry.enabled", "false");
        int before = logs("FlurryAgent").size();
        ErrorHandler.handleException(new IllegalStateException("quiet"));
        assertEquals(before, logs("FlurryAgent").size());
    }
}
