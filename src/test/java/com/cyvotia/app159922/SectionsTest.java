/*
 * Tests moving between the app's sections: the drawer's section list, the photo album grid and its
 * image viewer, back navigation, refresh, and MainActivity reopening at its last section.
 * openSection taps the drawer's list and waits until the status line shows the section's name; the
 * tests treat that as the sign the section has loaded. In these tests position 0 is News, 1 is
 * Updates and 2 is Photos.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.activity.AlbumImageActivity;
import com.cyvotia.app159922.activity.MainActivity;

import feedhost.FeedHost;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import start.AppStart;

public class SectionsTest extends AppTestBase {

    /**
     * The item click needs no view. The name check then waits up to 15 seconds.
     */
    private static void openSection(MainActivity main, int position, String name) throws Exception {
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, position, position);
        waitFor(() -> name.equals(text(main, R.id.sliderText)));
    }

    private static void back(MainActivity main) {
        // Both key-down and key-up go to dispatchKeyEvent, as a real key press delivers them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static int adRequests() {
        // Each ad request writes one log line under this tag, so the number of lines counts the
        // requests.
        return ShadowLog.getLogsForTag("MMAdView").size();
    }

    @Test
    public void drawerListsSectionsAndOpensTheOneTapped() throws Exception {
        MainActivity main = launch();
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        menu(main, R.id.mnu_sections);
        waitFor(drawer::isOpened);
        ListView sections = main.findViewById(R.id.section_list);
        // The drawer lays out three sections; the third is Photos and has an icon.
        assertEquals(3, sections.getChildCount());
        assertEquals("Photos", AppStart.text(sections.getChildAt(2), R.id.sectionName));
        assertNotNull(((ImageView) sections.getChildAt(2).findViewById(R.id.sectionIcon)).getDrawable());

        int ads = adRequests();
        openSection(main, 1, "Updates");
        assertFalse(drawer.isOpened());
        // Opening a section requests exactly one more ad.
        assertEquals(ads + 1, adRequests());
        assertEquals("Road works on Quay Street", rowTitle(main.findViewById(R.id.feedview), 0));
    }

    @Test
    public void albumGridFillsAndOpensTheImageViewer() throws Exception {
        MainActivity main = launch();
        openSection(main, 2, "Photos");
        GridView grid = main.findViewById(R.id.albumview);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        assertEquals(R.id.albumview, flipper.getCurrentView().getId());
        // The grid holds three thumbnails, and the second shows its image once loaded.
        waitFor(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(1)).getDrawable() != null);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = nextStarted(main);
        assertEquals(FeedHost.BASE + "/images/album1.png", intent.getStringExtra("url"));
        AlbumImageActivity viewer = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        ViewFlipper album = viewer.findViewById(R.id.album_content_flipper);
        // Displayed child 1 is the loaded image; child 2, used below, is the error view.
        waitFor(() -> album.getDisplayedChild() == 1);
        assertEquals("Boats at dawn", text(viewer, R.id.album_caption));
        assertNotNull(((ImageView) viewer.findViewById(R.id.album_image)).getDrawable());

        // an image the host does not have shows the error child
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AlbumImageActivity lost = Robolectric.buildActivity(AlbumImageActivity.class, nextStarted(main)).setup().get();
        ViewFlipper lostFlipper = lost.findViewById(R.id.album_content_flipper);
        waitFor(() -> lostFlipper.getDisplayedChild() == 2);
    }

    @Test
    public void backReturnsToThePreviousSectionThenLeaves() throws Exception {
        MainActivity main = launch();
        openSection(main, 1, "Updates");
        back(main);
        waitFor(() -> "News".equals(text(main, R.id.sliderText)));
        assertEquals("Harbour reopens after the storm", rowTitle(main.findViewById(R.id.feedview), 0));
        // The first back returns to News and keeps the activity; the second finishes it, because
        // no earlier section is left.
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshLoadsTheFeedFromTheHostAgain() throws Exception {
        MainActivity main = launch();
        // The news feed is read from the host's folder, so only the first title differs in what
        // the host serves next.
        String changed = new String(Files.readAllBytes(Paths.get(System.getProperty("feedhost.root"), "feeds/news.rss")))
                .replace("Harbour reopens after the storm", "Harbour closed again");
        host.serve(NEWS, changed.getBytes());
        menu(main, R.id.mnu_refresh);
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getChildCount() > 0 && "Harbour closed again".equals(rowTitle(list, 0)));
        // Two hits come from the launch and the refresh, so the refresh was not answered from the
        // cache.
        assertEquals(2, host.hits(NEWS));
    }

    @Test
    public void mainCreatedAgainResumesAtTheLastLocation() throws Exception {
        MainActivity main = launch();
        openSection(main, 1, "Updates");
        mainController.pause().stop().destroy();
        // An empty intent is used instead of the splash's, so the section shown must come from
        // what the app saved.
        MainActivity again = AppStart.main(new Intent()).get();
        waitFor(() -> "Updates".equals(text(again, R.id.sliderText)));
        assertEquals("Road works on Quay Street", rowTitle(again.findViewById(R.id.feedview), 0));
    }
}
