/*
 * Carries the data for one social media item beyond what BaseItem holds. That covers full-size and
 * thumbnail image URLs with the image's pixel size, a link, two separate identifiers, the latest
 * comment and its update value, a video source, a like count and the posting User. Both
 * constructors only call the matching BaseItem constructor. So every field declared here starts as
 * null or 0 and is filled solely through its setter.
 */
package com.torvatec.motorsport.data.objects.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.User;

public class FacebookItem extends BaseItem {

    private static final long serialVersionUID = 120662672011252285L;
    private String fullSizeImageUrl;
    private String thumbnailImageUrl;
    private String link;
    /**
     * itemId and objectId are independent fields: setObjectId writes only objectId and leaves
     * itemId unchanged.
     */
    private String itemId;
    private String objectId;
    /**
     * Kept as a plain String, so this class does no parsing, time zone handling or ordering of it.
     */
    private String latestCommentUpdate;
    private String latestComment;
    private String videoSource;
    /**
     * These int fields default to 0, so an item whose setters were never called reads as zero
     * likes and a 0 by 0 image, not as unknown.
     */
    private int likes;
    private int imageWidth;
    private int imageHeight;
    /**
     * Held by reference exactly as passed to setUser, so later changes to that User object show
     * through getUser.
     */
    private User user;

    public FacebookItem() {
        super();
    }

    public FacebookItem(BaseItem baseItem) {
        super(baseItem);
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getFullSizeImageUrl() {
        return fullSizeImageUrl;
    }

    public void setFullSizeImageUrl(String fullSizeImageUrl) {
        this.fullSizeImageUrl = fullSizeImageUrl;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String id) {
        this.objectId = id;
    }

    public String getLatestCommentUpdate() {
        return latestCommentUpdate;
    }

    public void setLatestCommentUpdate(String latestCommentUpdate) {
        this.latestCommentUpdate = latestCommentUpdate;
    }

    public String getLatestComment() {
        return latestComment;
    }

    public void setLatestComment(String latestComment) {
        this.latestComment = latestComment;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
