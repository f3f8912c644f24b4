/*
 * Holds one entry of a navigation tree as a mutable bean with no logic beyond getters and setters.
 * Entries nest through a list of child entries of the same type, so a tree is built by setting sub
 * items on a parent. SubNavItem reads the image name, path key and child list from an entry to
 * build its row. It treats a null child list as a leaf when deciding whether to show a title. Both
 * boolean flags are false until set.
 */
package com.torvatec.motorsport.data.navigation;

import java.util.List;

/**
 * Data model for Navigation Items
 */
public class NavItem {

    /**
     * ContentType.
     */
    private String contentType;
    /**
     * Icon image Name.
     */
    private String iconName;
    /**
     * Nav item enabled or disabled.
     */
    private boolean itemEnabled;
    /**
     * Nav Item Path key.
     */
    private String pathKey;
    /**
     * German Title.
     */
    private String titleDE;
    /**
     * English Title.
     */
    private String titleEN;
    /**
     * List of sub navigation items.
     */
    private List<NavItem> subItems;
    /**
     * Nav Item state.
     */
    private boolean isActive;
    /**
     * Sub nav image name.
     */
    private String subNaveImg;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isItemEnabled() {
        return itemEnabled;
    }

    public void setItemEnabled(boolean itemEnabled) {
        this.itemEnabled = itemEnabled;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    /**
     * These accessors read and write the field spelled subNaveImg, since their names drop the
     * extra letter; search by the field name when tracing it.
     */
    public String getSubNavImg() {
        return subNaveImg;
    }

    public void setSubNavImg(String subNaveImg) {
        this.subNaveImg = subNaveImg;
    }

    public String getTitleDE() {
        return titleDE;
    }

    public void setTitleDE(String titleDE) {
        this.titleDE = titleDE;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public List<NavItem> getSubItems() {
        return subItems;
    }

    /**
     * Stores the caller's list itself, not a copy, and a null list stays null.
     */
    public void setSubItems(List<NavItem> subItems) {
        this.subItems = subItems;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
