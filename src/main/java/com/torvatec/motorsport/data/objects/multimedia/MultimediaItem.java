/*
 * Holds one multimedia entry, a video or a wallpaper: German and English titles, four image names
 * for phone and tablet variants, a video id, and video and thumbnail addresses. It travels through
 * an Android Parcel, where writeToParcel writes all nine strings and the Parcel constructor reads
 * them back. Both must keep the same order, because Parcel strings are read back by position.
 */
package com.torvatec.motorsport.data.objects.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo that reflects the item content that the multimedia json has for wallpapers and videos
 */

public class MultimediaItem implements Parcelable {


    public String videoid;

    public String title_DE;

    public String title_EN;

    /**
     * The four image names have getters but no setters here; they are filled through the public
     * fields or by the Parcel constructor.
     */
    public String iPhoneImageName;

    public String iPhone5ImageName;

    public String iPadImageName;

    public String iPadRetinaImageName;

    /**
     * Private, so they are set through their setters or the Parcel constructor.
     */
    private String videoUrl;

    private String thumbnailUrl;

    public MultimediaItem() {
    }

    public String getiPadImageName() {
        return iPadImageName;
    }

    public String getiPhoneImageName() {
        return iPhoneImageName;
    }

    public String getiPhone5ImageName() {
        return iPhone5ImageName;
    }

    public String getiPadRetinaImageName() {
        return iPadRetinaImageName;
    }

    public String getTitle_DE() {
        return title_DE;
    }

    public String getTitle_EN() {
        return title_EN;
    }

    public void setTitle_EN(String title) {
        this.title_EN = title;
    }

    public void setTitle_DE(String title) {
        this.title_DE = title;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Android looks up this static field to rebuild items from a Parcel; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<MultimediaItem> CREATOR = (new Creator<MultimediaItem>() {

        @Override
        public MultimediaItem createFromParcel(Parcel in) {
            return new MultimediaItem(in);
        }

        @Override
        public MultimediaItem[] newArray(int size) {
            return new MultimediaItem[size];
        }
    });

    /**
     * Reads in exactly the order writeToParcel writes: the four image names, the German and then
     * the English title, the video id, the thumbnail address, then the video address. Swapping any
     * two reads would silently put one string into the other's field.
     */
    protected MultimediaItem(Parcel in) {
        iPhoneImageName = in.readString();
        iPhone5ImageName = in.readString();
        iPadImageName = in.readString();
        iPadRetinaImageName = in.readString();
        title_DE = in.readString();
        title_EN = in.readString();
        videoid = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iPhoneImageName);
        dest.writeString(iPhone5ImageName);
        dest.writeString(iPadImageName);
        dest.writeString(iPadRetinaImageName);
        dest.writeString(title_DE);
        dest.writeString(title_EN);
        dest.writeString(videoid);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoUrl);

    }
}
