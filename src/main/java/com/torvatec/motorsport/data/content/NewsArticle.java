package com.torvatec.motorsport.data.content;

import java.io.Serializable;

/**
 * One news item of the RSS feed. Serializable, so it can be passed in a Bundle and cached in the
 * SharedPreferences.
 */
public class NewsArticle implements Serializable {

    /**
     * Changing this id makes cached articles unreadable.
     */
    private static final long serialVersionUID = 3819725563470928147L;
    private String title;
    private String link;
    private String guId;
    private String pubDate;
    private String category;
    private String description;
    private String imageUrl;
    private String BMWType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The HTML description of the article.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns "" for an article whose description holds no image, so callers can test isEmpty().
     */
    public String getImageUrl() {
        return imageUrl != null ? imageUrl : "";
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The article type from the feed, for example "article", "gallery" or "videos".
     */
    public String getBMWType() {
        return BMWType;
    }

    public void setBMWType(String type) {
        this.BMWType = type;
    }
}
