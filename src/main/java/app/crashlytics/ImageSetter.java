/*
 * Holds a bitmap, a kind and a view until it runs; only kind 2 acts, and any other kind leaves the
 * view as it was.
 */
package app.crashlytics;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** A posted task that lost its body in the build (kept under its caller's name). Kind 2: shows the decoded bitmap in the view. */
public final class ImageSetter implements Runnable {
    public final Bitmap bitmap;
    public final int kind;
    public final ImageView view;

    public ImageSetter(Bitmap bitmap, int kind, ImageView view) {
        this.bitmap = bitmap;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 2) {
            // Replaces whatever image the view showed before.
            view.setImageBitmap(bitmap);
        }
    }
}
