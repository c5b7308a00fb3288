/*
 * Builds an HTML fragment for one feed entry. It starts with a style block in theme colours, then
 * adds escaped title, author and date paragraphs. Next come audio, video and map link buttons
 * whose hrefs use custom schemes. Last is the entry's description, with web and e-mail links made
 * clickable.
 */
package com.cyvotia.app159922.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.util.StringUtils;

/**
 * Feed HTML formatter. Formats entries in feed to HTML.
 */
public class FeedFormatter {
	public String format(Context context, FeedEntry entry) {
		StringBuilder builder = new StringBuilder();
		// Theme colours are read on every call, so a changed theme shows up in the next entry that
		// is formatted.
		builder.append("<style>");
		builder.append("#cyvotia-header-title {font-size:16pt;color:").append( SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme()
				.getDescriptionTitleColorHTMLRGB() ).append("}");
		builder.append("#cyvotia-header-author {font-size:12pt;color:").append( SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme()
				.getDescriptionTitleColorHTMLRGB() ).append("}");
		builder.append("#cyvotia-header-date {font-size:10pt;color:").append( SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme()
				.getDescriptionTitleColorHTMLRGB() ).append("}");
		builder.append("</style>");
		if (!StringUtils.isNull(entry.getTitle())) {
			// Header fields are HTML-escaped, unlike the description, which is inserted as markup.
			builder.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
		}

		if (!StringUtils.isNull(entry.getAuthorName())) {
			builder.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
		}

		if (!StringUtils.isNull(entry.getPubdate())) {
			builder.append("<p id='cyvotia-header-date'>").append(TextUtils.htmlEncode(entry.getPubdate())).append("</p>");
		}

		if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
			// The scheme of the href names the action, and the rest of the href is fixed text.
			builder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
			builder.append(context.getString(R.string.button_audio));
			builder.append("</span></a>");
		}

		if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
			builder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
			builder.append(context.getString(R.string.button_video));
			builder.append("</span></a>");
		}

		if (!StringUtils.isNull(entry.getGeoPointLat())) {
			builder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
			builder.append(context.getString(R.string.button_map));
			builder.append("</span></a>");
		}

		// Newlines become spaces, and the description is then parsed to plain text. Only if
		// Linkify finds a web URL or e-mail address is that plain text turned back into HTML with
		// links, which drops the original markup. Otherwise the description is appended with its
		// original markup.
		String content = entry.getDescription().replaceAll("\n", " ");
		Spanned parsed = Html.fromHtml(content);
		Spannable plain = new SpannableString(parsed.toString());
		if (Linkify.addLinks(plain, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
			content = Html.toHtml(plain);
		}

		builder.append(content);

		return builder.toString();
	}
}
