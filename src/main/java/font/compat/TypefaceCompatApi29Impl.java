/*
 * Builds Typefaces with the platform Font, FontFamily and CustomFallbackBuilder classes. A
 * Typeface can come from a family of resource font entries, from provider font files opened by
 * URI, or from a single font resource. The multi-font paths add each loadable font to one
 * FontFamily and skip fonts that fail to load. They set the typeface style from the font that
 * findBestFont scores closest to the requested bold and italic bits. The build paths return null
 * instead of throwing, while the input-stream and font-info lookup methods always throw.
 */
package font.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import font.provider.FontInfo;
import font.resources.FontResourceEntries;

import java.io.IOException;
import java.io.InputStream;

public final class TypefaceCompatApi29Impl extends DelayedScroller {
    @Override // font.compat.DelayedScroller
    public final Typeface createFromFontInfo(Context context, FontResourceEntries.FamilyEntry familyEntry, Resources resources, int i) {
        Typeface typeface = null;
        try {
            FontResourceEntries.FileEntry[] entries = familyEntry.entries;
            int length = entries.length;
            FontFamily.Builder builder = null;
            for (int i2 = 0; i2 < length; i2++) {
                FontResourceEntries.FileEntry fileEntry = entries[i2];
                try {
                    Font font = new Font.Builder(resources, fileEntry.resourceId).setWeight(fileEntry.weight).setSlant(fileEntry.italic ? 1 : 0).setTtcIndex(fileEntry.ttcIndex).setFontVariationSettings(fileEntry.variationSettings).build();
                    // The first loaded font seeds the builder, because FontFamily.Builder starts
                    // from one font. If every entry fails, the builder stays null and the method
                    // returns null.
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        // addFont throws when a font with the same weight and slant was already
                        // added. That exception reaches the outer catch, and the whole family
                        // yields null.
                        builder.addFont(font);
                    }
                } catch (IOException unused) {
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily familyBuild = builder.build();
            typeface = new Typeface.CustomFallbackBuilder(familyBuild).setStyle(findBestFont(familyBuild, i).getStyle()).build();
        } catch (Exception unused) {
        }
        return typeface;
    }

    @Override // font.compat.DelayedScroller
    public final Typeface createFromFontProvider(Context context, FontInfo[] fontInfoArr, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int length = fontInfoArr.length;
            FontFamily.Builder builder = null;
            for (int i2 = 0; i2 < length; i2++) {
                FontInfo fontInfo = fontInfoArr[i2];
                // try-with-resources accepts a null descriptor and skips its close, and continue
                // moves on to the next font. Each opened descriptor is closed at the end of its
                // iteration.
                try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(fontInfo.uri, "r", null)) {
                    if (descriptor == null) {
                        continue;
                    }
                    Font font = new Font.Builder(descriptor).setWeight(fontInfo.weight).setSlant(fontInfo.italic ? 1 : 0).setTtcIndex(fontInfo.ttcIndex).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException unused) {
                }
            }
            if (builder != null) {
                FontFamily familyBuild = builder.build();
                return new Typeface.CustomFallbackBuilder(familyBuild).setStyle(findBestFont(familyBuild, i).getStyle()).build();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static Font findBestFont(FontFamily fontFamily, int i) {
        // Bit 1 of i selects weight 700 instead of 400, and bit 2 selects slant 1 (italic) instead
        // of 0.
        FontStyle fontStyle = new FontStyle((i & 1) != 0 ? 700 : 400, (i & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int iScoreFontStyle = scoreFontStyle(fontStyle, font.getStyle());
        // The lowest score wins, and ties keep the earlier font. The family always has at least
        // one font, because a builder exists only after a font was added.
        for (int i2 = 1; i2 < fontFamily.getSize(); i2++) {
            Font font2 = fontFamily.getFont(i2);
            int iScoreFontStyle2 = scoreFontStyle(fontStyle, font2.getStyle());
            if (iScoreFontStyle2 < iScoreFontStyle) {
                font = font2;
                iScoreFontStyle = iScoreFontStyle2;
            }
        }
        return font;
    }

    public static int scoreFontStyle(FontStyle fontStyle, FontStyle fontStyle2) {
        // Each 100 of weight difference costs 1 (integer division) and a slant mismatch costs 2.
        // Example: a request for 700 italic scores 3 against 400 italic and 2 against 700 upright,
        // so the upright bold font is chosen. A 650 weight against 700 scores 0.
        return Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100 + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2);
    }

    @Override // font.compat.DelayedScroller
    public final Typeface createFromInputStream(Context context, InputStream inputStream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override // font.compat.DelayedScroller
    public final Typeface createFromResourceFile(Context context, Resources resources, int i, String str, int i2) {
        try {
            Font fontBuild = new Font.Builder(resources, i).build();
            FontFamily familyBuild = new FontFamily.Builder(fontBuild).build();
            return new Typeface.CustomFallbackBuilder(familyBuild).setStyle(fontBuild.getStyle()).build();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override // font.compat.DelayedScroller
    public final FontInfo findFromFontInfos(int i, FontInfo[] fontInfoArr) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
