/*
 * Tests the feed list in MainActivity and what surrounds it. The tests cover row icons and
 * thumbnails, holding thumbnail reloads while the list scrolls, the error page and its button, and
 * the status line's download messages. Each test launches from the splash against the host's
 * files. In the news feed, row 0 has a thumbnail and author, row 1 audio, row 2 a map point, row 3
 * video, and row 4 a small image.
 */
package com.cyvotia.app159922;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.activity.MainActivity;
import com.cyvotia.app159922.feed.AbstractFeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FeedSectionTest extends AppTestBase {

    /**
     * Only rows the ListView has laid out are children, so position must be a visible row.
     */
    private static View row(ListView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void rowsShowThumbnailMediaIconsAndAuthor() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        // Thumbnails load after the rows are shown, so the test waits for the icon to become
        // visible.
        waitFor(() -> row(list, 0, R.id.entryIcon).getVisibility() == View.VISIBLE);
        // Exactly one request reaches the host for the thumbnail, however often the row is bound.
        assertEquals(1, host.hits("/images/harbour.jpg"));
        assertEquals("Ada Fisher", ((TextView) row(list, 0, R.id.authorName)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.entryAudioIcon).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.entryMovieIcon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2, R.id.entryGeoIcon).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3, R.id.entryMovieIcon).getVisibility());
        // 40x50: width plus height under 100 stays hidden once loaded
        waitFor(() -> host.hits("/images/tiny.png") == 1);
        // settle gives the decoded image time to reach the row after the host has counted the hit.
        settle();
        assertEquals(View.GONE, row(list, 4, R.id.entryIcon).getVisibility());
    }

    @Test
    public void thumbnailReloadsWaitWhileTheListScrolls() throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        AbstractFeedAdapter<?> adapter = (AbstractFeedAdapter<?>) list.getAdapter();
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The message is sent while the list is touch-scrolling, so the adapter only marks the
        // reload as pending.
        main.getMessageHandler().sendEmptyMessage(10004);
        settle();
        assertTrue(adapter.isPendingReload());
        // Going idle runs the pending reload: the flag clears and the adapter may reload again.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(adapter.isPendingReload());
        assertTrue(adapter.isCanReload());
    }

    @Test
    public void failedFeedShowsErrorPageWhoseButtonGoesBack() throws Exception {
        // A 404 on the news feed makes the first load fail, so launch ends on the error view.
        host.status(NEWS, 404);
        MainActivity main = launch();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        assertEquals(R.id.errorview, flipper.getCurrentView().getId());
        assertEquals("Aw Snap!", text(main, R.id.sliderText));
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), text(main, R.id.error_text));

        // no previous location: the button shows the view the error page names
        main.findViewById(R.id.btn_errorview).performClick();
        assertEquals(R.id.feedview, flipper.getCurrentView().getId());
        assertEquals("News", text(main, R.id.sliderText));

        // a body that isn't a feed, met after a good section: the button goes back to it
        host.reset();
        // After the reset the news feed serves normally again, while the updates feed answers with
        // a body that does not parse.
        host.serve(UPDATES, "not a feed".getBytes());
        menu(main, R.id.mnu_refresh);
        waitFor(() -> ((ListView) main.findViewById(R.id.feedview)).getChildCount() > 0);
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), text(main, R.id.error_text));
        main.findViewById(R.id.btn_errorview).performClick();
        waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);
        assertEquals("News", text(main, R.id.sliderText));
    }

    @Test
    public void statusShowsDownloadProgressThenSectionName() throws Exception {
        MainActivity main = launch();
        TextView status = main.findViewById(R.id.sliderText);
        List<String> seen = new ArrayList<String>();
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        waitFor(() -> "Updates".equals(status.getText().toString()));
        // The first status change is the loading text, before the connecting and downloading
        // messages.
        assertEquals("Loading...", seen.get(0));
        assertTrue(seen.toString(), seen.contains(main.getString(R.string.net_connecting)));
        // A complete download shows the downloading text with 100% appended.
        assertTrue(seen.toString(), seen.contains(main.getString(R.string.net_downloading) + "100%"));
        assertNotNull(((ListView) main.findViewById(R.id.feedview)).getChildAt(0));
        assertEquals("Road works on Quay Street", rowTitle(main.findViewById(R.id.feedview), 0));
    }
}
