package com.torvatec.motorsport.data.objects.socialmedia.fanfeed;

import java.util.List;

/**
 * Pojo that reflects one message of the fan feed json, filled by Gson. The field names are the
 * json keys.
 */
public class FanFeedMessage {

    private String name;

    private String text;

    private String date; // "yyyy-MM-dd HH:mm:ss"

    private String type; // network the message came from, for example "twitter"

    private List<String> imageUrls; // the first one is the profile image

    private List<String> originalUrls; // the first one links to the original post

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getOriginalUrls() {
        return originalUrls;
    }
}
