/*
 * Turns a navigation entry into a row for a sub navigation list, holding its display title, text,
 * image, path key and position. The text comes from LocationUtils for the entry, while the image
 * and path key are copied from it. A third constructor makes blank placeholder rows that carry
 * only a position.
 */
package com.torvatec.motorsport.data.navigation;

import com.torvatec.motorsport.utils.location.LocationUtils;

public class SubNavItem {

    /**
     * Sub Nav item is empty.
     */
    private boolean mIsEmpty = false;

    /**
     * Sub Nav item Title.
     */
    private String mTitle;

    /**
     * Sub Nav item Text.
     */
    private String mText;

    /**
     * Sub Nav item Image.
     */
    private String mImage;

    /**
     * Sub Nav item Position.
     */
    private int mPosition;

    /**
     * Sub Nav item Path key.
     */
    private String mPathKey;

    /**
     * The title is upper-cased with a full stop appended, so "news" becomes "NEWS."; a null title
     * throws NullPointerException.
     */
    public SubNavItem(String title, NavItem navItem, int position) {
        this.mTitle = title.toUpperCase() + '.';
        this.mText = LocationUtils.getNavItemText(navItem);
        this.mImage = navItem.getSubNavImg();
        this.mPosition = position;
        this.mPathKey = navItem.getPathKey();
    }

    /**
     * A title is shown only for an entry whose child list is null and only when isTitleVisible is
     * true. An entry with a child list, even an empty one, gets an empty title. In the titled case
     * the entry text is fetched twice, once for the title and once for the text.
     */
    public SubNavItem(boolean isTitleVisible, NavItem navItem, int position) {
        if (navItem.getSubItems() == null && isTitleVisible) {
            this.mTitle = LocationUtils.getNavItemText(navItem).toUpperCase() + '.';
        } else {
            this.mTitle = "";
        }
        this.mText = LocationUtils.getNavItemText(navItem);
        this.mImage = navItem.getSubNavImg();
        this.mPosition = position;
        this.mPathKey = navItem.getPathKey();
    }

    /**
     * Builds a placeholder that keeps only its position, with every string empty rather than null.
     * It is the only constructor that makes isEmpty report true.
     */
    public SubNavItem(int position) {
        this.mTitle = "";
        this.mText = "";
        this.mImage = "";
        this.mPosition = position;
        this.mPathKey = "";
        this.mIsEmpty = true;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public String getPathKey() {
        return mPathKey;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
