/*
 * Tests the app when it cannot load from the network. One run saves its feed and image caches to
 * storage, a simulated new process reads them back, and the next launch must show the feed without
 * asking the host. Other tests check that a cached feed expires by file age and that nothing is
 * fetched in airplane mode. runOnceAndEnd loads only the config system in the new process, so a
 * test creates any other system itself before reading its state.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.systems.ConnectionSystem;
import com.cyvotia.app159922.util.HashUtils;

import feedhost.FeedHost;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OfflineTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the app once, then ends it, leaving its caches saved; returns the storage folder. */
    private File runOnceAndEnd() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        // Waits for the thumbnail, so the image cache holds it before the app ends.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
        File dir = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(main);
        // The activity is ended before the singletons are dropped, so its teardown runs in the old
        // process.
        mainController.pause().stop().destroy();
        restartProcess();
        // The new process needs its config loaded before a test reads or sets properties.
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        return dir;
    }

    @Test
    public void savedCachesServeTheFeedAndThumbnailsWithoutTheHost() throws Exception {
        File dir = runOnceAndEnd();
        assertTrue(new File(dir, "feed.cache").exists() && new File(dir, "image.cache").exists());
        for (int i : new int[] {2, 5}) {
            SystemManager.getInstance().getSystem(i).onCreate(app);
        }
        // The home feed's full URL is expected among the keys of the feed cache read from storage.
        assertTrue(SystemManager.getInstance().getCacheSystem().getFeedCache().ketSet().contains(FeedHost.BASE + NEWS));

        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
        assertEquals("Harbour reopens after the storm", rowTitle(list, 0));
        assertEquals(Result.RESULT_SUCCESS_FILE,
                SystemManager.getInstance().getCacheSystem().getFeedCache().get(FeedHost.BASE + NEWS).getLastResult());
        // The hit counts restart at zero, so zero hits prove the feed and the thumbnail came from
        // the saved files.
        assertEquals(0, host.hits(NEWS));
        assertEquals(0, host.hits("/images/harbour.jpg"));
    }

    @Test
    public void aFeedFileOlderThanMaxLifeIsLoadedFromTheHostAgain() throws Exception {
        File dir = runOnceAndEnd();
        setProperty("feed.max.life", "60000");
        // The cached feed file is named by the MD5 hash of the feed URL.
        File feedFile = new File(dir, HashUtils.getMd5Hash(FeedHost.BASE + NEWS));
        // The file is two minutes old against a one-minute max life, so it counts as expired and
        // the feed is fetched once.
        assertTrue(feedFile.setLastModified(System.currentTimeMillis() - 120000));
        launch();
        assertEquals(1, host.hits(NEWS));
    }

    @Test
    public void inAirplaneModeNothingIsFetched() throws Exception {
        MainActivity main = launch();
        // Setting the global flag and then broadcasting the change is what the platform does when
        // airplane mode turns on; settle lets the receiver run.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        settle();
        assertEquals(ConnectionSystem.State.AIRPLANE_MODE, SystemManager.getInstance().getConnectionSystem().getConnectionState());

        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_NO_CONNECTION), text(main, R.id.error_text));
        assertEquals(0, host.hits(UPDATES));
    }
}
