/*
 * Holds the data of one comment as six strings. Each setter stores its argument unchanged and each
 * getter returns it, with no checks, conversion or defaults, so a field that is never set reads
 * back as null.
 */
package com.torvatec.motorsport.data.objects.socialmedia.base;

/**
 * One comment on a social stream post, from any network. All fields are plain strings.
 */
public class Comment {

    private String authorImageUrl;
    private String authorName;
    private String commentId;
    private String commentType;
    /**
     * Kept as the raw string passed to the setter. Nothing is parsed here, so any date formatting
     * is up to the caller.
     */
    private String dateTime;
    private String text;

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public void setAuthorImageUrl(String authorImageUrl) {
        this.authorImageUrl = authorImageUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * The network of the comment, for example "facebook".
     */
    public String getCommentType() {
        return commentType;
    }

    /**
     * Stored as given, without case folding or any check against known network names.
     */
    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
