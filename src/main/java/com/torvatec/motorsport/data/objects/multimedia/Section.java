/*
 * A titled group of multimedia items; getItems returns the list itself, so changes to it show in
 * the section.
 */
package com.torvatec.motorsport.data.objects.multimedia;

import java.util.List;

public class Section {

    public String title;

    public List<MultimediaItem> items;

    public Section() {

    }

    public String getTitle() {
        return title;
    }


    public List<MultimediaItem> getItems() {
        return items;
    }


}
