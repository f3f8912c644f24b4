/*
 * Extends BaseItem with a thumbnail URL, a video identifier and a view count. Both constructors
 * only call the matching BaseItem constructor, so these fields start as null or 0 until they are
 * set.
 */
package com.torvatec.motorsport.data.objects.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;

public class YouTubeItem extends BaseItem {
    private static final long serialVersionUID = -9133509642751136919L;
    private String thumbnailImageUrl;
    private String videoId;
    /**
     * An int, so an unset count reads as 0 and values above Integer.MAX_VALUE cannot be held.
     */
    private int viewsCount;

    public YouTubeItem() {
        super();
    }

    public YouTubeItem(BaseItem baseItem) {
        super(baseItem);
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }
}
