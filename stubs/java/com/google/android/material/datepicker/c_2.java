package com.google.android.material.datepicker;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for Universal Image Loader's package-private image loading info, which R8 moved under
 * this name: app.imagepost.ImagePostProcessor reads its memory cache key (b) and display options (e).
 */
public final class c_2 {
    public String b;
    public DisplayImageOptions e;
}
