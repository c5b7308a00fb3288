/*
 * Tests the entry page. Each test taps a home-feed row, builds WebViewActivity from the intent the
 * tap started, and checks the HTML it loaded and how its link handler treats web, audio, video and
 * map links. The scheme links take their data from the entry, whatever follows the scheme. The
 * last test drives MapViewActivity directly and answers its Geocoder through a shadow.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.activity.MapViewActivity;
import com.cyvotia.app159922.activity.WebViewActivity;
import com.cyvotia.app159922.map.MapOverlay;
import com.google.android.maps.MapView;

import feedhost.FeedHost;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class EntryPageTest extends AppTestBase {
    /**
     * Kept so a test can drive the page's lifecycle through to destroy after open.
     */
    private ActivityController<WebViewActivity> pageController;

    /** Taps the feed row and opens the entry page it starts. */
    private WebViewActivity open(int row) throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        // Under Robolectric the click only records the started intent, so the next line builds the
        // page from it by hand.
        list.performItemClick(list.getChildAt(row), row, row);
        pageController = Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup();
        return pageController.get();
    }

    private static String html(WebViewActivity page) {
        // Reads the data of the last loadDataWithBaseURL call, so it sees only pages loaded that
        // way.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private static Intent follow(WebViewActivity page, String link) {
        WebView web = page.findViewById(R.id.webview);
        // A true return means the page took the link itself instead of letting the WebView
        // navigate. The intent it started, if any, is returned.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return nextStarted(page);
    }

    @Test
    public void pageShowsTheEntryAndOpensOtherLinksInTheBrowser() throws Exception {
        WebViewActivity page = open(0);
        String html = html(page);
        assertTrue(html, html.contains("Harbour reopens after the storm") && html.contains("Ada Fisher"));
        assertTrue(html, html.contains("color:#ffd54f"));
        assertTrue(html, html.contains("href=\"http://news.invalid/harbour\"") && html.contains("mailto:desk@news.invalid"));
        Intent browser = follow(page, "http://news.invalid/harbour");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://news.invalid/harbour"), browser.getData());
    }

    @Test
    public void audioLinkPlaysWithProgressUntilThePageEnds() throws Exception {
        // The array lets the event lambda hand back the player the app created.
        MediaPlayer[] played = new MediaPlayer[1];
        // A 10000 ms track that prepares with no delay. Its event fires 100 ms into playback.
        MediaInfo info = new MediaInfo(10000, 0);
        info.scheduleEventAtOffset(100, (mp, shadow) -> {
            played[0] = mp;
            // the host's player reports 40 % buffered
            try {
                // The listener is read from MediaPlayer's private field, so the test calls
                // whichever buffering listener the app set, as a real player would.
                Field listener = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
                listener.setAccessible(true);
                ((MediaPlayer.OnBufferingUpdateListener) listener.get(mp)).onBufferingUpdate(mp, 40);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The info is registered under the exact URL the app plays, so the app's setDataSource on
        // that URL picks it up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FeedHost.BASE + "/media/concert.mp3"), info);
        WebViewActivity page = open(1);
        assertTrue(html(page).contains("playaudio://"));
        // A null intent shows the audio link plays inside the page and starts no activity.
        assertNull(follow(page, "playaudio://this-does-not-matter"));
        ProgressBar progress = page.findViewById(R.id.audio_progress);
        // Waits until playback progress has moved and the secondary bar shows the 40 % buffered
        // value.
        waitFor(() -> progress.getProgress() >= 10 && progress.getSecondaryProgress() == 40);
        pageController.pause().stop().destroy();
        // Destroying the page must release the player, which puts its shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played[0]).getState());
    }

    @Test
    public void videoLinkHandsTheVideoToThePlatformPlayer() throws Exception {
        WebViewActivity page = open(3);
        assertTrue(html(page).contains("playvideo://"));
        Intent video = follow(page, "playvideo://this-does-not-matter");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The URL comes from the entry, not from the link, whose text after the scheme is ignored.
        assertEquals(Uri.parse(FeedHost.BASE + "/media/lighthouse.mp4"), video.getData());
        assertEquals("video/*", video.getType());
    }

    @Test
    public void mapLinkOpensTheMapAtTheEntrysPoint() throws Exception {
        WebViewActivity page = open(2);
        assertTrue(html(page).contains("showmap://"));
        Intent map = follow(page, "showmap://this-does-not-matter");
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings in the lat and long extras, the form MapViewActivity
        // reads in the next test.
        assertEquals("51.5074", map.getStringExtra("lat"));
        assertEquals("-0.1278", map.getStringExtra("long"));
        assertEquals("New market square", map.getStringExtra("caption"));
    }

    /** The host's geocoder, told what to answer for any point. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so it carries over between tests unless a test sets it again before the lookup.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void mapCentresOnThePointAndFindsItsAddress() throws Exception {
        Intent intent = new Intent().putExtra("lat", "51.5074").putExtra("long", "-0.1278").putExtra("caption", "Market");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        // The map works in microdegrees: 51.5074 × 1,000,000 = 51507400, and -0.1278 gives
        // -127800.
        assertEquals(51507400, view.getMapCenter().getLatitudeE6());
        assertEquals(-127800, view.getMapCenter().getLongitudeE6());
        MapOverlay overlay = (MapOverlay) view.getOverlays().get(0);
        assertEquals("Market", overlay.getItem(0).getTitle());

        Address address = new Address(Locale.UK);
        address.setFeatureName("Market");
        address.setAddressLine(0, "1 Old Square");
        address.setLocality("Harbour Town");
        HostGeocoder.answer = Collections.singletonList(address);
        menu(map, R.id.mnu_find_address);
        // The geo query joins the feature name, the address line and the locality with spaces.
        assertEquals(Uri.parse("geo:0,0?q=Market 1 Old Square Harbour Town"), nextStarted(map).getData());

        HostGeocoder.answer = Collections.<Address>emptyList();
        menu(map, R.id.mnu_find_address);
        // An empty geocoder answer starts no map intent.
        assertNull(nextStarted(map));
    }
}
