/*
 * Parses the sample RSS and Atom feeds under feedhost.root with CyvoTiaFeedReader and checks the
 * fields each entry gets: thumbnails, author, audio and video links, geo points, summaries and
 * dates. Before each test the process state is started afresh and the config system is created. An
 * inline RSS snippet checks an item with no title. A body that is not XML must raise SAXException
 * from read.
 */
package com.cyvotia.app159922.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.feed.reader.CyvoTiaFeedReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;

import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class FeedReaderTest {
    private final CyvoTiaFeedReader reader = new CyvoTiaFeedReader();

    @Before
    public void config() throws Exception {
        AppStart.newProcess();
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
    }

    private Feed read(String name) throws Exception {
        // The feeds are read from the same directory the feed host serves, straight from disk,
        // with no network.
        try (InputStream in = new FileInputStream(new File(System.getProperty("feedhost.root"), "feeds/" + name))) {
            return reader.read(in);
        }
    }

    @Test
    public void rssEntriesGetImagesEnclosuresAndGeoPoints() throws Exception {
        Feed feed = read("news.rss");
        List<FeedEntry> entries = feed.getEntries();
        assertEquals("Harbour Town News", feed.getTitle());
        assertEquals(5, entries.size());
        // the first <img> of the description
        assertEquals("http://127.0.0.1:18765/images/harbour.jpg", entries.get(0).getThumbnailUrl());
        assertEquals("Ada Fisher", entries.get(0).getAuthorName());
        // The test checks only that the RSS date no longer matches its source text, not what form
        // it takes.
        assertNotEquals("Sat, 08 Jan 2011 17:10:00 EST", entries.get(0).getPubdate());
        // Entry 1 carries an mp3 enclosure, which becomes the audio URL and leaves the video URL
        // null.
        assertEquals("http://127.0.0.1:18765/media/concert.mp3", entries.get(1).getPlayableAudioUrl());
        assertNull(entries.get(1).getPlayableVideoUrl());
        // Coordinates are kept as the strings written in the feed, not parsed into numbers.
        assertEquals("51.5074", entries.get(2).getGeoPointLat());
        assertEquals("-0.1278", entries.get(2).getGeoPointLong());
        assertEquals("http://127.0.0.1:18765/media/lighthouse.mp4", entries.get(3).getPlayableVideoUrl());
        // media:thumbnail
        assertEquals("http://127.0.0.1:18765/images/tiny.png", entries.get(4).getThumbnailUrl());

        // an item may leave out its title
        Feed untitled = reader.read(new ByteArrayInputStream(("<rss><channel><title>T</title><link>http://a.invalid/</link>"
                + "<item><description>Only text</description></item></channel></rss>").getBytes()));
        // A missing title stays null rather than empty, while the description still fills the
        // summary.
        assertNull(untitled.getEntries().get(0).getTitle());
        assertEquals("Only text", untitled.getEntries().get(0).getSummary());
    }

    @Test
    public void atomEntriesGetThumbnailsAndSummaries() throws Exception {
        Feed feed = read("updates.atom");
        List<FeedEntry> entries = feed.getEntries();
        assertEquals("City Updates", feed.getTitle());
        assertEquals(3, entries.size());
        assertEquals("Road works on Quay Street", entries.get(0).getTitle());
        assertEquals("http://127.0.0.1:18765/images/atom-thumb.png", entries.get(0).getThumbnailUrl());
        // content stripped of markup stands in for the summary
        assertEquals("Quay Street is closed until Friday.", entries.get(0).getSummary());
        // Entry 2's summary also comes from its content with the markup removed.
        assertEquals("Bins are collected on Tuesday this week.", entries.get(2).getSummary());
        // Unlike the RSS date above, the Atom date is expected exactly as written in the feed.
        assertEquals("2011-01-08T09:00:00Z", entries.get(2).getPubdate());
    }

    @Test(expected = SAXException.class)
    public void aBodyThatIsNotXmlIsRefused() throws Exception {
        // Plain text is not XML, so the parser's SAXException must reach the caller unchanged.
        reader.read(new ByteArrayInputStream("not a feed".getBytes()));
    }
}
