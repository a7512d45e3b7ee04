package font.compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.InputStream;

import font.provider.FontInfo;
import font.resources.FontResourceEntries;

/**
 * Stand-in for androidx.core's typeface builder base (TypefaceCompatBaseImpl), which core keeps
 * package-private so TypefaceCompatApi29Impl can't extend it: the five builders that
 * TypefaceCompatApi29Impl supplies.
 */
public abstract class DelayedScroller {
    /**
     * Core's base gives these builders bodies; every one here is abstract.
     */
    public abstract Typeface createFromFontInfo(Context context, FontResourceEntries.FamilyEntry familyEntry, Resources resources, int style);

    public abstract Typeface createFromFontProvider(Context context, FontInfo[] fonts, int style);

    public abstract Typeface createFromInputStream(Context context, InputStream inputStream);

    public abstract Typeface createFromResourceFile(Context context, Resources resources, int id, String path, int style);

    public abstract FontInfo findFromFontInfos(int style, FontInfo[] fonts);
}
