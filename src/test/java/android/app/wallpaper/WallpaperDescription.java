package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stands in for android.app.wallpaper.WallpaperDescription (Android 16), host side only: Robolectric
 * 4.18.1's WallpaperManager shadow names this class in its signatures, and the Android 15 jar the
 * tests run on does not hold it (a build against a newer SDK jar would put it on the classpath), so
 * without it any use of WallpaperManager fails to load. The app never uses it.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
