package com.torvatec.motorsport.data.objects.socialmedia.base;

import java.io.Serializable;

/**
 * Fields shared by the posts of every social network in the social stream. Strings stay null and
 * numbers 0 until set.
 */
public class BaseItem implements Serializable {

    /**
     * Keep this value fixed, because changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6790436625181407218L;
    private int id;
    private String title;
    private String content;
    private String createdTime;
    private int commentCount;
    private String image;
    private boolean highlightPost;
    private String type;
    private String source;

    public BaseItem() {
    }

    /**
     * Copies every BaseItem field of baseItem, so a typed item can be built from a parsed base
     * item.
     */
    public BaseItem(BaseItem baseItem) {
        this.id = baseItem.id;
        this.title = baseItem.title;
        this.content = baseItem.content;
        this.createdTime = baseItem.createdTime;
        this.commentCount = baseItem.commentCount;
        this.image = baseItem.image;
        this.highlightPost = baseItem.highlightPost;
        this.type = baseItem.type;
        this.source = baseItem.source;
    }

    /**
     * The post id, also used as the post_id when loading its comments.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isHighlightPost() {
        return highlightPost;
    }

    public void setHighlightPost(boolean highlightPost) {
        this.highlightPost = highlightPost;
    }

    /**
     * @param type the feed plugin key of the post, for example "twitter"
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The link of the original post.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
