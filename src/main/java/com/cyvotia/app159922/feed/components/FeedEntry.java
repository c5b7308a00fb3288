package com.cyvotia.app159922.feed.components;

/**
 * One item of a feed.
 */
public class FeedEntry {
    private String title;
    /**
     * Kept as the feed's text, not parsed into a date.
     */
    private String pubdate;
    private String description;
    private String summary;
    private String authorName;
    /**
     * link and playableMediaType have setters only.
     */
    private String link;
    private String playableMediaType;
    private String playableAudioUrl;
    private String playableVideoUrl;
    private String thumbnailUrl;
    private String imageUrl;
    /**
     * Kept as text; WebViewActivity passes both coordinates on as the string extras "lat" and
     * "long" without parsing them.
     */
    private String geoPointLat;
    private String geoPointLong;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    public String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGeoPointLat() {
        return geoPointLat;
    }

    public void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public String getGeoPointLong() {
        return geoPointLong;
    }

    public void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }
}
