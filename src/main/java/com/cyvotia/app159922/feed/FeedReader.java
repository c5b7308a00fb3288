package com.cyvotia.app159922.feed;

import com.cyvotia.app159922.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base class for reading feeds.
 */
public abstract class FeedReader {
	/**
	 * Reads the feed from the given source url.
	 * 
	 * @param url
	 *            the feed source url.
	 * @return the created feed.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws java.net.URISyntaxException
	 */
	public abstract Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;

	/**
	 * Same as read(String) for an already parsed URI, which is why no URISyntaxException is
	 * thrown.
	 */
	public abstract Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException;

	/**
	 * Parses a feed from a stream that the caller has already opened.
	 */
	public abstract Feed read(InputStream is) throws ParserConfigurationException, SAXException, IOException;
}
