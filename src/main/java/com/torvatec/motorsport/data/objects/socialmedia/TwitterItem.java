package com.torvatec.motorsport.data.objects.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.User;

/**
 * Tweet data on top of the shared BaseItem fields: the image size and the author.
 */
public class TwitterItem extends BaseItem {

    /**
     * Keep this value fixed, because changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5530184729046613870L;
    private int imageWidth;
    private int imageHeight;
    private User user;

    /**
     * Only the BaseItem part is taken from baseItem. The image size stays 0 and user null.
     */
    public TwitterItem(BaseItem baseItem) {
        super(baseItem);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
