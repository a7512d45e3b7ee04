package adid;

import android.content.Context;

/**
 * Stand-in for the advertising-id client (an ad service: not served and not rebuilt): it has no id
 * to give and reports tracking as limited.
 */
public final class AdvertisingIds {
    public static final class Info {
        public final String id;
        public final boolean limitTracking;

        public Info(String id, boolean limitTracking) {
            this.id = id;
            this.limitTracking = limitTracking;
        }
    }

    /**
     * Always gives a null id and limited tracking; the real advertising-id client asks Play
     * services for both.
     */
    public static Info getInfo(Context context) {
        return new Info(null, true);
    }
}
