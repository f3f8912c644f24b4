package com.torvatec.motorsport.data.objects.socialmedia.base;

import java.io.Serializable;

/**
 * Class to hold a User, containing all important data from a User over all
 * Social Media Providers 
 */
public class User implements Serializable {

    /**
     * Keep this fixed so serialized users stay readable. All three fields are plain strings and
     * may be null.
     */
    private static final long serialVersionUID = -4222264154658176208L;
    private String name;
    private String imageUrl;
    private String profileUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
