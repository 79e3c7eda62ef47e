// Stands in for android-gif-drawable's native GIF decoder (libpl_droidsonroids_gif.so), which a JVM
// host cannot load: a GifImageView given a resource shows it as a plain image, as ImageView does.
package eu.selveza.elmerio.ro.ui.activity;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /** No GIF decoded: the view falls back to ImageView's own drawable loading. */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Every resource id gets the same answer, so no GIF animates in these tests.
        return false;
    }
}
