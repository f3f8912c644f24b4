/*
 * Splits one bitmap into four quadrant bitmaps and keeps them together with the source until they
 * are replaced. setAndProcessImage first recycles every bitmap it holds. It then either clears all
 * five fields on null, or stores the new image and crops it into quadrants. The tiler owns the
 * bitmap passed in: the next setAndProcessImage or cleanup recycles it, so callers must stop
 * drawing it and its quadrants after either call.
 */
package com.torvatec.motorsport.widget.flipclock;

import android.graphics.Bitmap;

public class FourPartImageTiler {
    private Bitmap m_Image = null;

    private Bitmap m_TopLeftImage = null;
    private Bitmap m_TopRightImage = null;
    private Bitmap m_BottomLeftImage = null;
    private Bitmap m_BottomRightImage = null;

    public FourPartImageTiler(Bitmap image) {
        if (image != null) {
            setAndProcessImage(image);
        }
    }

    public Bitmap getImage() {
        return m_Image;
    }

    public void setAndProcessImage(Bitmap image) {
        cleanup();

        if (image == null) {
            m_Image = null;

            m_TopLeftImage = null;
            m_TopRightImage = null;
            m_BottomLeftImage = null;
            m_BottomRightImage = null;
        } else {
            m_Image = image;
            chopBitmapIntoFourTiles(m_Image);
        }
    }

    /**
     * Repeated calls are harmless because cleanOneBitmap skips null and already recycled bitmaps.
     */
    public void cleanup() {
        cleanOneBitmap(m_Image);
        cleanOneBitmap(m_TopLeftImage);
        cleanOneBitmap(m_TopRightImage);
        cleanOneBitmap(m_BottomLeftImage);
        cleanOneBitmap(m_BottomRightImage);
    }

    public void cleanOneBitmap(Bitmap image) {
        if (image != null) {
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
    }

    public Bitmap getTopLeftImage() {
        return m_TopLeftImage;
    }

    public Bitmap getTopRightImage() {
        return m_TopRightImage;
    }

    public Bitmap getBottomLeftImage() {
        return m_BottomLeftImage;
    }

    public Bitmap getBottomRightImage() {
        return m_BottomRightImage;
    }

    private void chopBitmapIntoFourTiles(Bitmap image) {
        // Odd sizes give the extra pixel to the bottom and right halves. A 101 x 75 image yields
        // left 50, right 51, top 37 and bottom 38, so the four crops cover every pixel once. An
        // image under 2 px in either dimension produces a zero-size crop, which
        // Bitmap.createBitmap rejects with an exception.
        int upperHalfHeight = image.getHeight() / 2;
        int lowerHalfHeight = image.getHeight() - upperHalfHeight;

        int leftHalfWidth = image.getWidth() / 2;
        int rightHalfWidth = image.getWidth() - leftHalfWidth;

        // crop top left
        m_TopLeftImage = Bitmap.createBitmap(image, 0, 0, leftHalfWidth, upperHalfHeight);
        // crop top right
        m_TopRightImage = Bitmap.createBitmap(image, leftHalfWidth, 0, rightHalfWidth, upperHalfHeight);

        // crop bottom left
        m_BottomLeftImage = Bitmap.createBitmap(image, 0, upperHalfHeight, leftHalfWidth, lowerHalfHeight);
        // crop bottom right
        m_BottomRightImage = Bitmap.createBitmap(image, leftHalfWidth, upperHalfHeight, rightHalfWidth, lowerHalfHeight);
    }
}
