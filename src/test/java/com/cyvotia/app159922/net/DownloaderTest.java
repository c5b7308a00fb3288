/*
 * Tests the downloaders against the local host and local files. HttpClientDownloader and
 * URLDownloader each get a byte cap, and FallbackDownloader tries the first and then the second.
 * The cases cover a body over the cap, connections freed after 404 answers, a system proxy that is
 * set and then cleared, a stream cut at the cap, a file: URL that only the URL downloader can
 * read, and a missing feed tried by both. Progress text is collected from the callback.
 */
package com.cyvotia.app159922.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app159922.AppTestBase;
import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.event.ICallback;

import feedhost.FeedHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloaderTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * onMessage gathers progress text here, while onComplete is ignored because get returns the
     * status directly.
     */
    private final List<String> messages = new ArrayList<String>();
    private final ICallback<Object> callback = new ICallback<Object>() {
        public void onMessage(String message) {
            messages.add(message);
        }

        public void onComplete(Object content, Integer status) {
        }
    };

    /**
     * The config system is created first; both downloaders get the same cap, and init is called
     * only on the fallback wrapper.
     */
    private FallbackDownloader downloader(long maxBytes) throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(context);
        HttpClientDownloader http = new HttpClientDownloader(context);
        URLDownloader url = new URLDownloader(context);
        http.setMaxDataSizeBytes(maxBytes);
        url.setMaxDataSizeBytes(maxBytes);
        FallbackDownloader fallback = new FallbackDownloader(http, url);
        fallback.init(context);
        return fallback;
    }

    private HttpClientDownloader httpClient() throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(context);
        HttpClientDownloader http = new HttpClientDownloader(context);
        http.setMaxDataSizeBytes(1 << 20);
        http.init(context);
        return http;
    }

    private static File newsFile() {
        return new File(System.getProperty("feedhost.root"), "feeds/news.rss");
    }

    @Test
    public void aBodyOverTheCapFailsWithoutFallback() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A single hit and empty output show that the over-cap failure is final: no second request
        // is made and nothing is written.
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, downloader(100).get(FeedHost.BASE + NEWS, out, callback));
        assertEquals(1, host.hits(NEWS));
        assertEquals(0, out.size());
    }

    @Test
    public void unreadAnswersGiveTheirConnectionsBack() throws Exception {
        HttpClientDownloader http = httpClient();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Three 404 answers whose bodies are never read come before a request that must succeed,
        // showing that the failed answers did not keep the client from connecting again.
        for (int i = 0; i < 3; i++) {
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, http.get(FeedHost.BASE + "/feeds/none.rss", out, callback));
        }
        assertEquals(Result.RESULT_SUCCESS, http.get(FeedHost.BASE + NEWS, out, callback));
    }

    @Test
    public void aRemovedSystemProxyIsNoLongerUsed() throws Exception {
        HttpClientDownloader http = httpClient();
        int closedPort;
        // Binding port 0 and then closing the socket gives a port with nothing listening, so a
        // request sent through that proxy must fail with an I/O error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            assertEquals(Result.RESULT_FAIL_IO_ERROR, http.get(FeedHost.BASE + NEWS, new ByteArrayOutputStream(), callback));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // This request runs after the properties are cleared and must succeed, showing that the
        // proxy is no longer applied.
        assertEquals(Result.RESULT_SUCCESS, http.get(FeedHost.BASE + NEWS, new ByteArrayOutputStream(), callback));
    }

    @Test
    public void aStreamOfUnknownLengthIsCutAtTheCap() throws Exception {
        URLDownloader url = new URLDownloader(context);
        url.setMaxDataSizeBytes(100);
        // With a 64-byte buffer and a 100-byte cap, the first 64-byte read fits and the next would
        // pass 100, so exactly 64 bytes are written.
        url.setBufferSize(64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, url.get(newsFile().toURI().toString(), out, callback));
        assertEquals(64, out.size());
        // At that point 64 bytes show as 0KB in the progress message.
        assertTrue(messages.toString(), messages.contains(context.getString(R.string.net_downloading) + "0KB"));
    }

    @Test
    public void aFailedPrimaryFallsBackToTheUrlDownloader() throws Exception {
        // HttpClient knows no file: scheme; URLConnection reads it
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_SUCCESS, downloader(1 << 20).get(newsFile().toURI().toString(), out, callback));
        assertArrayEquals(Files.readAllBytes(newsFile().toPath()), out.toByteArray());
    }

    @Test
    public void aMissingFeedIsNotFoundThroughBoth() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, downloader(1 << 20).get(FeedHost.BASE + "/feeds/none.rss", out, callback));
        // Two hits: the HTTP client got a 404, then the URL downloader asked again before
        // NOT_FOUND was returned.
        assertEquals(2, host.hits("/feeds/none.rss"));
    }
}
