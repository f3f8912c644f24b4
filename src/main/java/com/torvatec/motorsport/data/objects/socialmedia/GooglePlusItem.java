/*
 * Adds one string identifier to BaseItem. Both constructors only call the matching BaseItem
 * constructor, so itemId stays null until setItemId is called.
 */
package com.torvatec.motorsport.data.objects.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;

public class GooglePlusItem extends BaseItem {
    private static final long serialVersionUID = -1865042736402185342L;
    private String itemId;

    public GooglePlusItem() {
        super();
    }

    public GooglePlusItem(BaseItem baseItem) {
        super(baseItem);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
