/*
 * Keeps the single Application instance for static access, sets up the image loader at start, and
 * offers the theme colours and two app-wide flags.
 */
package com.als.logistic;

import android.app.Application;

/** The application object: one instance, reached through getInstance(), holding app-wide display state. */
public class UILApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null until the Application's onCreate has run.
     */
    private static UILApplication instance;

    /** Dark theme on (callers once read it under several names). */
    public boolean isDarkMode;

    public static UILApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code run during the rest of initialisation can already call
        // getInstance.
        instance = this;
        // The image loader shows the signatures the server sends (the daily log): it needs its configuration first.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    }

    /** The colour of field messages (the theme's accent). */
    public int getHighlightColor() {
        return getResources().getColor(R.color.color_eld_theme);
    }

    public int getMessageColor() {
        return getResources().getColor(R.color.hos_send_log);
    }

    /** The theme's main colour (message bars of the log screens). */
    public int getThemeColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /** The drivers' seats were swapped (the shift switch on the duty-status screen). */
    public boolean shiftSwitched;

    public void setShiftSwitched(boolean switched) {
        // A plain field write; readers see the new value on their next read.
        shiftSwitched = switched;
    }
}
