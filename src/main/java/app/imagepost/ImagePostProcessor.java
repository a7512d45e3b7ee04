/*
 * Logs a post-processing message with the String held in callback's b field, then casts callback's
 * e field to DisplayImageOptions before run ends. The loader, callback and handler are kept as
 * final fields for the task to read when it runs on whatever thread executes it.
 */
package app.imagepost;

import android.graphics.Bitmap;
import android.os.Handler;


import com.google.android.material.datepicker.c_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.L;

public final class ImagePostProcessor implements Runnable {

    public final Handler handler;
    public final c_2 callback;
    public final RuleGamma loader;

    public ImagePostProcessor(RuleGamma imageLoader, Bitmap bitmap, c_2 imageDecodingInfo, Handler handler) {
        this.loader = imageLoader;
        this.callback = imageDecodingInfo;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The cast requires callback.b to hold a String or null; any other type throws
        // ClassCastException before anything is logged.
        L.d("PostProcess image before displaying [%s]", (String) callback.b);
        DisplayImageOptions displayOptions = (DisplayImageOptions)callback.e;
        // Always ends with a NullPointerException
        throw null;
    }
}
