/*
 * Holds one global offline flag.
 */
package app.ui;

/** App-wide screen state: the app runs without its fleet server (no requests are sent). */
public class AnimatedFragment {
    /**
     * Starts false, so the app counts as online until set.
     */
    public static boolean isOffline;
}
