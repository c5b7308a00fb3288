/*
 * Result holder for feed loads: FeedProvider.loadFromStream stores the parsed Feed here, and
 * getData returns it, null until it is set.
 */
package com.cyvotia.app159922.feed.provider;

import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

	private Feed feed;
	
	@Override
	public Feed getData() {
		return feed;
	}

	public void setData(Feed feed) {
		this.feed = feed;
	}
}
