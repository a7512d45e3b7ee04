package font.provider;

import android.net.Uri;

/**
 * Stand-in for androidx.core's font provider result (FontsContractCompat.FontInfo), whose values
 * core exposes only through getters: the fields that TypefaceCompatApi29Impl reads.
 */
public class FontInfo {
    /**
     * Unlike core's FontInfo, no result code is held.
     */
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;

    public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
    }
}
