/*
 * Groups multimedia items into titled sections and picks them out by title: videos from the first
 * section whose title contains "VIDEOS", wallpapers from the first section titled exactly
 * "IMAGES.". Each wallpaper address is a fixed base address with an image name appended, the name
 * chosen by device type and the thumbnail flag.
 */
package com.torvatec.motorsport.data.objects.multimedia;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo that reflects the images and videos structure, split into titled sections.
 */

public class Multimedia {

    private List<Section> sections;

    /**
     * Returns the matching section's own item list, not a copy, or null when no title matches.
     */
    public List<MultimediaItem> getVideos() {
        List<MultimediaItem> videos = null;
        for (Section section : sections) {
            if (section.getTitle().contains("VIDEOS")) {
                videos = section.getItems();
                break;
            }
        }
        return videos;
    }

    public List<String> getWallpaperUrls(boolean thumbnailURL) {

        Section wallPapers = null;

        // wallpapers are listed in the "IMAGES." section
        for (Section section : sections) {
            if (section.getTitle().equals("IMAGES.")) {
                wallPapers = section;
                break;
            }
        }

        if (wallPapers != null) {

            List<String> imageUrls = new ArrayList<>();

            // Read from a boolean app resource, so the same item yields a tablet or a phone image
            // name depending on the device.
            boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);

            for (MultimediaItem wallPaper : wallPapers.getItems()) {
                String wallpaperUrl = "http://www.racing-media.example/content/dam/app/v6/ios/wallpaper/";
                // When thumbnailURL is true, tablets get the plain tablet name and phones the
                // plain phone name; otherwise tablets get the retina tablet name and phones the
                // phone-5 name.
                if (thumbnailURL) {
                    wallpaperUrl += isTablet ? wallPaper.getiPadImageName() : wallPaper.getiPhoneImageName();
                } else {
                    wallpaperUrl += isTablet ? wallPaper.getiPadRetinaImageName() : wallPaper.getiPhone5ImageName();
                }
                imageUrls.add(wallpaperUrl);
            }

            return imageUrls;
        } else {
            // Null rather than an empty list when no section is titled exactly "IMAGES.", so
            // callers must check for it.
            return null;
        }

    }
}
