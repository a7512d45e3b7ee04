package graphics.source;

import android.graphics.Bitmap;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface BitmapSource {
    /**
     * Supplies a bitmap
     */
    Bitmap getBitmap();
}
