/*
 * Parses RSS or Atom XML into a Feed of FeedEntry objects with a DOM parser. The string and URI
 * overloads open the resource and hand the stream to the stream overload, which does all parsing.
 * A channel element selects the RSS path; without one the document is read as Atom. Both paths
 * read text through getCharacterDataFromElement, derive base URLs with the same prefix pattern,
 * and add items or entries in document order.
 */
package com.cyvotia.app159922.feed.reader;

import android.text.Html;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.feed.FeedReader;
import com.cyvotia.app159922.feed.components.Author;
import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CyvoTiaFeedReader extends FeedReader {
	public static final String ATTR_CHANNEL = "channel";
	public static final String ATTR_PUB_DATE = "pubDate";
	public static final String ATTR_DESCRIPTION = "description";
	public static final String ATTR_LINK = "link";
	public static final String ATTR_TITLE = "title";

	/**
	 * Finds the first img tag and captures its src value: after src= comes a space, quote or
	 * apostrophe, and group 1 runs lazily up to the next such character.
	 */
	private static final Pattern imgPattern = Pattern
			.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
	/**
	 * Matches the shortest prefix ending in a letter followed by a slash or the end of text. For a
	 * scheme, two slashes, a host ending in a letter and a path, the slashes after the colon
	 * follow no letter, so the match yields scheme and host plus the next slash.
	 */
	private static final Pattern patternBaseUri = Pattern
			.compile(".*?[a-zA-Z](\\/|$)");

	@Override
	public Feed read(String uri) throws ParserConfigurationException,
			SAXException, IOException, URISyntaxException {
		return read(new URI(uri));
	}

	@Override
	public Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException {
		InputStream stream = null;
		try {
			URL url = uri.toURL();

			stream = url.openStream();
			return read(stream);
		} finally {
			// The stream is closed whether parsing succeeded or threw; a failure while closing
			// goes to ErrorHandler instead of replacing the parse result or exception.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}

			}
		}
	}

	@Override
	public Feed read(InputStream stream) throws ParserConfigurationException,
			SAXException, IOException {

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// External entities and DTDs are read as empty text, so a feed cannot pull in files or URLs.
		docBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = docBuilder.parse(stream);

		Feed feed = new Feed();

		NodeList channelNodes = doc.getElementsByTagName(ATTR_CHANNEL);
		if(channelNodes!=null){
			// item(0) is null when the document has no channel element, which sends parsing to the
			// Atom branch below.
			Element channelElement = (Element)channelNodes.item(0);
			//RSS
			if(channelElement!=null){
				
				
				NodeList channelLinkList = channelElement.getElementsByTagName(ATTR_LINK);
				Element channelLinkLine = (Element) channelLinkList.item(0);
				String channelLinkStr = getCharacterDataFromElement(channelLinkLine);
				
				// The base URL is the scheme-and-host prefix of the channel's first link text; it
				// is later prefixed to relative image paths found in descriptions.
				Matcher matcherBaseUri = patternBaseUri.matcher(channelLinkStr);
				if (matcherBaseUri.find()) {
					feed.setBaseUrl(matcherBaseUri.group(0));
				}
				
				NodeList channelStringList = channelElement.getElementsByTagName(ATTR_TITLE);
				Element channelTitleLine = (Element)channelStringList.item(0);
				String channelTitleStr =  getCharacterDataFromElement(channelTitleLine);
				
				feed.setTitle(channelTitleStr);
				
				NodeList nodes = channelElement.getElementsByTagName("item");
				// When the channel has no item descendants, items are taken from the whole
				// document, which covers feeds that place items beside the channel rather than
				// inside it.
				if( nodes.getLength() == 0)
				{
					nodes = doc.getElementsByTagName("item");
				}
				// Loop the articles
				for (int i = 0; i < nodes.getLength(); i++) {
	
					String imageUrl = null, thumbnailUrl = null, descriptionStr = "";
					
					FeedEntry rssItem = new FeedEntry();
	
					Element element = (Element) nodes.item(i);
	
					NodeList stringList = element.getElementsByTagName(ATTR_TITLE);
					Element titleLine = (Element) stringList.item(0);
					String titleStr = titleLine != null ? getCharacterDataFromElement(titleLine) : null;
					if (titleStr != null) {
						// Html.fromHtml turns markup and entities in the title into plain text, so
						// an encoded ampersand shows as a single ampersand.
						titleStr = Html.fromHtml(titleStr).toString();
					}
					rssItem.setTitle(titleStr);
	
					NodeList dateList = element.getElementsByTagName(ATTR_PUB_DATE);
					if (dateList != null) {
						Element line = (Element) dateList.item(0);
						if (line != null) {
							String text = getCharacterDataFromElement(line);
							try {
								// The date is normalised by parsing with the feed parser and
								// re-formatting with the display formatter. If parsing fails, a
								// warning is logged and the raw text is kept as the publication
								// date.
								Date parsed = DateUtils.FEED_ENTRY_PARSER.parse(text);
								text = DateUtils.FEED_ENTRY_FORMATTER.format(parsed);
							} catch (Exception e) {
								ErrorHandler.handleWarning(text, e);
							}
							rssItem.setPubdate(text);
						}
					}
	
					NodeList descriptionList = element.getElementsByTagName(ATTR_DESCRIPTION);
					if (descriptionList != null) {
						Element descriptionLine = (Element) descriptionList.item(0);
						if (descriptionLine != null) {
							descriptionStr = getCharacterDataFromElement(descriptionLine).trim();
							rssItem.setDescription(descriptionStr);
							
							if(descriptionStr!=null){
								// Every tag and every entity is removed: for example, a paragraph
								// tag around Hello followed by an entity gives the summary Hello.
								String noHTMLString = descriptionStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();				
								rssItem.setSummary(noHTMLString);
							}
						}
					}
					
					// The default factory is not namespace aware, so prefixed names such as
					// dc:creator are matched literally.
					NodeList authorNames = element.getElementsByTagName("dc:creator");
					if(authorNames!=null){
						Element authorNameLine = (Element)authorNames.item(0);
						if(authorNameLine!=null){
							String authorName = getCharacterDataFromElement(authorNameLine).trim();
							rssItem.setAuthorName(authorName);
						}
					}
	
					NodeList contentList = element.getElementsByTagName("content:encoded");
					
					// content:encoded is preferred; a plain content element is used only when no
					// content:encoded exists.
					if (contentList.getLength() == 0){
						contentList = element.getElementsByTagName("content");
					}
					if (contentList != null) {
						Element contentLine = (Element) contentList.item(0);
						if (contentLine != null) {
							String contentStr = getCharacterDataFromElement(contentLine).trim();
							// Content replaces the description only when there is no description
							// or the content text is longer, so the fuller body wins; the summary
							// still comes from the original description.
							if(rssItem.getDescription()==null || rssItem.getDescription()=="" || contentStr.length()>rssItem.getDescription().length()){
								rssItem.setDescription(contentStr);
							}
						}
					}
					
					// Takes the first enclosure with an audio or video mime type.
					
					NodeList enclosureList = element.getElementsByTagName("enclosure");
					// Each enclosure visited overwrites the media type, and the loop stops at the
					// first lowercased type containing audio or video. If none does, the last
					// enclosure's type remains and no playable URL is set.
					for (int enc=0; enc<enclosureList.getLength(); enc++){
						Element enclosureLine = (Element) enclosureList.item(enc);
						if (enclosureLine != null) {
							String enclosureType = enclosureLine.getAttribute("type");
							String mediaType = enclosureType.toLowerCase();
							rssItem.setPlayableMediaType(mediaType);
							if(mediaType.matches(".*?(audio).*?")){
								rssItem.setPlayableAudioUrl(enclosureLine.getAttribute("url"));
								break;
							} else
	
							if(mediaType.matches(".*?(video).*?")){
								rssItem.setPlayableVideoUrl(enclosureLine.getAttribute("url"));
								break;
							}
						}
					}
					
					NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
					// A media thumbnail wins over a description image: its url becomes the
					// thumbnail, and the first media:content url becomes the full image, looked
					// for only when a thumbnail exists.
					if (thumbnailList.getLength() > 0) {
						Element thumbnailLine = (Element)thumbnailList.item(0);
						thumbnailUrl = thumbnailLine.getAttribute("url");
						
						NodeList thumbnailimageList = element.getElementsByTagName("media:content");
						if (thumbnailimageList.getLength() > 0) {
							Element thumbnailImage = (Element) thumbnailimageList.item(0);
							imageUrl = thumbnailImage.getAttribute("url");
		
						}	
					} else if(imageUrl == null && descriptionStr!="")
					{
						// Otherwise the first img src in the description becomes the thumbnail; a
						// src not starting with http in any case, such as a path beginning with a
						// slash, is prefixed with the feed base URL.
						Matcher matcher = imgPattern.matcher(descriptionStr);
						if (matcher.find()) {
							String imageUri = matcher.group(1);
							if (imageUri.toLowerCase().indexOf("http") != 0)
							{
								imageUri = feed.getBaseUrl() + imageUri;
							}
							thumbnailUrl = imageUri;
						}
					}
					if (thumbnailUrl != null) {
						rssItem.setThumbnailUrl(thumbnailUrl);
					}
					if (imageUrl != null) {
						rssItem.setImageUrl(imageUrl);
					}
	
					NodeList geoPointList = element.getElementsByTagName("geo:point");
					NodeList geoLatList = element.getElementsByTagName("geo:lat");
					NodeList geoLongList = element.getElementsByTagName("geo:long");
					NodeList geoRSSPointList = element.getElementsByTagName("georss:point");
					// A georss:point is preferred over geo:point; its text holds latitude and
					// longitude separated by a space, so "45.5 -73.6" gives latitude 45.5 and
					// longitude -73.6.
					if (geoPointList.getLength() > 0 || geoRSSPointList.getLength() > 0) {
						if(geoRSSPointList.getLength()>0){
							geoPointList = geoRSSPointList;
						}
						Element geoPointLine = (Element) geoPointList.item(0);
						String geoPointStr = getCharacterDataFromElement(geoPointLine);
						String[] geoLatLong = geoPointStr.trim().split(" ");
						
						rssItem.setGeoPointLat(geoLatLong[0]);
						rssItem.setGeoPointLong(geoLatLong[1]);
					}else if (geoLatList.getLength() > 0) {
						Element geoLatLine = (Element) geoLatList.item(0);
						Element geoLongLine = (Element) geoLongList.item(0);
						String geoLatStr = getCharacterDataFromElement(geoLatLine).trim();
						String geoLongStr = getCharacterDataFromElement(geoLongLine).trim();
						rssItem.setGeoPointLat(geoLatStr);
						rssItem.setGeoPointLong(geoLongStr);
						
					}
	
					NodeList articleLinkList = element.getElementsByTagName(ATTR_LINK);
					if (articleLinkList.getLength() > 0) {
						Element articleLinkLine = (Element)articleLinkList.item(0);
						// Atom-style links keep the address in the href attribute and RSS links
						// keep it in the element text. getAttribute returns an empty string when
						// href is absent, so the element text is used then.
						String articleLinkStr = articleLinkLine.getAttribute("href");
						if(articleLinkStr==null || articleLinkStr==""){
							articleLinkStr = getCharacterDataFromElement(articleLinkLine);
						}
						if(articleLinkStr!=null && articleLinkStr!=""){
							rssItem.setLink(articleLinkStr);
						}
					}else{
						articleLinkList = element.getElementsByTagName("guid");
						if (articleLinkList.getLength() > 0) {
							Element articleLinkLine = (Element)articleLinkList.item(0);
							String articleLinkStr = getCharacterDataFromElement(articleLinkLine);
							rssItem.setLink(articleLinkStr);
						}
					}
	
					feed.addItem(rssItem);
				}
			}else{//ATOM
			
			// The feed id is the scheme-and-host prefix of the first id element in the document,
			// which is the feed's own id when it comes before the entries.
			NodeList atomid = doc.getElementsByTagName("id");
			Element atomidline = (Element)atomid.item(0);
			if(atomidline!=null){
				String atomidlineStr = getCharacterDataFromElement(atomidline);
				Matcher matcherBaseUri = patternBaseUri.matcher(atomidlineStr);
				if (matcherBaseUri.find()) {
					feed.setId(matcherBaseUri.group(0));
				}
			}
			
			
			// The first author element in document order supplies the name, an optional email and
			// an optional uri; that uri also sets the base URL.
			NodeList authorNodes = doc.getElementsByTagName("author");
			Element author = (Element) authorNodes.item(0);
			if(author!=null){
				NodeList nameNodes = author.getElementsByTagName("name");
				Element name = (Element) nameNodes.item(0);
				String nameStr = getCharacterDataFromElement(name);
				
				NodeList emailNodes = author.getElementsByTagName("email");
				Element email = (Element) emailNodes.item(0);
				String emailStr = null;
				if(email!=null){
					emailStr = getCharacterDataFromElement(email);
				}
	
				NodeList atomlink = author.getElementsByTagName("uri");
				Element atomlinkline = (Element)atomlink.item(0);
				String atomLinkStr = null;
				if(atomlinkline!=null){
					atomLinkStr = getCharacterDataFromElement(atomlinkline);
					Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
					if (matcherBaseUri.find()) {
						feed.setBaseUrl(matcherBaseUri.group(0));
					}
				}
				
				Author feedAuthor = new Author();
				feedAuthor.setEmail(emailStr);
				feedAuthor.setName(nameStr);
				feedAuthor.setUrl(atomLinkStr);
				
				feed.setAuthor(feedAuthor);
			}
			
			// The first uri element anywhere in the document sets the base URL again, overriding
			// the value from the author's uri if the two differ.
			NodeList atomlink = doc.getElementsByTagName("uri");
			Element atomlinkline = (Element)atomlink.item(0);
			if(atomlinkline!=null){
				String atomLinkStr = getCharacterDataFromElement(atomlinkline);
				Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
				if (matcherBaseUri.find()) {
					feed.setBaseUrl(matcherBaseUri.group(0));
				}
			}
			
			// The first title in document order becomes the feed title, which is the feed-level
			// title when it comes before the entries.
			NodeList titleNodes = doc.getElementsByTagName("title");
			Element atomTitle = (Element)titleNodes.item(0);
			if(atomTitle!=null){
				String atomTitleStr = getCharacterDataFromElement(atomTitle);
				feed.setTitle(atomTitleStr);
			}
			
			NodeList entryNodes = doc.getElementsByTagName("entry");
			for(int i=0; i < entryNodes.getLength();i++){
	
				FeedEntry atomItem = new FeedEntry();
				// Entry fields default to empty strings, so every entry gets a non-null title,
				// summary, date, link and description even when elements are missing.
				String imageUrl = null, thumbnailUrl = null, entryTitleStr = "", summaryStr = "", publishedStr = "", urlLink = "", contentStr ="";
				
				Element element = (Element) entryNodes.item(i);
				NodeList entrytitleNodes = element.getElementsByTagName(ATTR_TITLE);
				Element entryTitle = (Element)entrytitleNodes.item(0);
				if(entryTitle!=null){
					entryTitleStr = getCharacterDataFromElement(entryTitle);
				}
				
				NodeList summaryNodes = element.getElementsByTagName("summary");
				Element summaryTitle = (Element)summaryNodes.item(0);
				if(summaryTitle!=null){
					summaryStr = getCharacterDataFromElement(summaryTitle);
				}
				
				NodeList publishedNodes = element.getElementsByTagName("published");
				Element publishedTitle = (Element)publishedNodes.item(0);
				if(publishedTitle!=null){
					publishedStr = getCharacterDataFromElement(publishedTitle);
				}
				
				NodeList articleLinkList = element.getElementsByTagName(ATTR_LINK);
				if (articleLinkList.getLength() > 0) {
					Element articleLinkLine = (Element)articleLinkList.item(0);
					urlLink = articleLinkLine.getAttribute("href");
					if(urlLink==null || urlLink==""){
						urlLink = getCharacterDataFromElement(articleLinkLine);
					}
				}else{
						articleLinkList = element.getElementsByTagName("guid");
						if (articleLinkList.getLength() > 0) {
							Element articleLinkLine = (Element)articleLinkList.item(0);
							urlLink = getCharacterDataFromElement(articleLinkLine);
						}
				}
				
				// Unlike the RSS path, a plain content element is preferred here and
				// content:encoded is only the fallback.
				NodeList contentList = element.getElementsByTagName("content");
				if (contentList.getLength() == 0){
					contentList = element.getElementsByTagName("content:encoded");
				}
				if (contentList != null) {
					Element contentLine = (Element) contentList.item(0);
					if (contentLine != null) {
						contentStr = getCharacterDataFromElement(contentLine).trim();
						String noHTMLString = contentStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();	
						// Content replaces the summary with its stripped text cut to
						// feed.entry.summary.length, 200 by default, so 350 stripped characters
						// become the first 200.
						int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("feed.entry.summary.length", 200);
						if(noHTMLString.length()>max){
							noHTMLString = noHTMLString.substring(0,max);
						}
						summaryStr = noHTMLString;
					}
				}
				
				NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
				if (thumbnailList.getLength() > 0) {
					Element thumbnailLine = (Element)thumbnailList.item(0);
					thumbnailUrl = thumbnailLine.getAttribute("url");
					
					NodeList thumbnailimageList = element.getElementsByTagName("media:content");
					if (thumbnailimageList.getLength() > 0) {
						Element thumbnailImage = (Element) thumbnailimageList.item(0);
						imageUrl = thumbnailImage.getAttribute("url");
					}	
				} 
				if (thumbnailUrl != null) {
					
					atomItem.setThumbnailUrl(thumbnailUrl);
				}
				if (imageUrl != null) {
					atomItem.setImageUrl(imageUrl);
				}
				atomItem.setTitle(entryTitleStr);
				atomItem.setSummary(summaryStr);
				atomItem.setPubdate(publishedStr);
				atomItem.setLink(urlLink);
				atomItem.setDescription(contentStr);
				
				feed.addItem(atomItem);
			}
	
			}
		}
		return feed;
	}

	/**
	 * Joins, in order, the data of the element's direct CharacterData children, such as text and
	 * CDATA sections. Text inside nested child elements is left out, and an element with no direct
	 * text yields an empty string.
	 */
	final protected String getCharacterDataFromElement(Element element) {
		NodeList children = element.getChildNodes();
		StringBuilder builder = new StringBuilder();
		if (children != null) {
			for (int i=0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child instanceof CharacterData) {
					CharacterData cd = (CharacterData)child;
					builder.append(cd.getData());
				}
			}
		}
		return builder.toString();
	}

}
