/*
 * Renders one feed entry as HTML in a WebView and turns taps on its links into actions. Audio
 * plays in place through a buffering-aware player with a progress bar. Video and ordinary links go
 * to other apps through ACTION_VIEW intents, and map links open MapViewActivity with the entry's
 * coordinates. The entry is looked up once in onCreate and shared by the link handlers. The player
 * and its watcher are made on the first audio tap and released in onDestroy.
 */
package com.cyvotia.app159922.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.feed.FeedFormatter;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.media.BufferAwareMediaPlayer;
import com.cyvotia.app159922.media.MediaPlayerWatcher;

/**
 * Shows one feed entry, taken from the feed cache by the extras "url" (the feed) and "index" (the
 * entry), as FeedFormatter's page, and acts on the page's audio, video and map links.
 */
public class WebViewActivity extends BaseActivity {
    private FeedEntry entry;
    private ProgressBar progress;
    private BufferAwareMediaPlayer player;
    private MediaPlayerWatcher watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        progress = (ProgressBar) findViewById(R.id.audio_progress);

        String url = getIntent().getExtras().getString("url");
        int index = getIntent().getExtras().getInt("index");
        // This throws if the extras bundle is absent, if the cache gives null, or if the index
        // lies outside the entry list. The entry found here is then used for every link tap.
        entry = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url).getFeed().getEntries().get(index);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true stops the WebView from loading any link itself, so every tap goes
                // through onLink.
                onLink(link);
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, new FeedFormatter().format(this, entry), "text/html", "utf-8", null);
    }

    private void onLink(String link) {
        if (link.startsWith("playaudio://")) {
            playAudio();
        } else if (link.startsWith("playvideo://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), "video/*");
            startActivity(intent);
        } else if (link.startsWith("showmap://")) {
            // The coordinates are passed on as the entry's strings, not as parsed numbers.
            Intent intent = new Intent(this, MapViewActivity.class);
            intent.putExtra("lat", entry.getGeoPointLat());
            intent.putExtra("long", entry.getGeoPointLong());
            intent.putExtra("caption", entry.getTitle());
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    private void playAudio() {
        // A tap while a player already exists does nothing, so only one stream plays at a time.
        if (player != null) {
            return;
        }
        try {
            player = new BufferAwareMediaPlayer();
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Stores the buffered share, from 0 to 100, for the position callback to read.
                    player.setBufferedPercent(percent);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once asynchronous preparation finishes. The watcher is
                    // made here because it is built on the prepared player.
                    mp.start();
                    watcher = new MediaPlayerWatcher(mp) {
                        @Override
                        public void onPositionChange(float position) {
                            // The position is treated as a fraction of the track. For example,
                            // position 0.25 with a max of 1000 gives 250, and 40 percent buffered
                            // gives 40 * 1000 / 100 = 400 for the secondary bar.
                            progress.setProgress((int) (position * progress.getMax()));
                            progress.setSecondaryProgress(player.getBufferedPercent() * progress.getMax() / 100);
                        }
                    };
                    watcher.start();
                }
            });
            // The listeners are set before prepareAsync, so the prepared callback cannot fire
            // before they exist.
            player.setDataSource(entry.getPlayableAudioUrl());
            progress.setVisibility(View.VISIBLE);
            player.prepareAsync();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The watcher is stopped before the player it was built on is released.
        if (watcher != null) {
            watcher.finish();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
