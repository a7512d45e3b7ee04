package com.als.logistic;

import android.app.Application;

/** The application object: one instance, reached through getInstance(), holding app-wide display state. */
public class UILApplication extends Application {
    private static UILApplication instance;

    /** Dark theme on (callers once read it under several names). */
    public boolean isDarkMode;

    public static UILApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
