/*
 * Shortens a string to at most width characters by keeping its first width - 3 characters and
 * appending "..."; null, empty strings and strings already within width come back unchanged. E.g.
 * "abcdefghij" at width 6 gives "abc...".
 */
package text;

import app.ble.BleUtils;

public final class StringAbbreviator {

    public static String abbreviate(String str, int width) {
        boolean strFlag = str == null || str.length() == 0;
        if (!strFlag) {
            boolean ellipsisFlag = "...".length() == 0;
            if (ellipsisFlag) {
                return str;
            }

            // Widths below 4 throw for any non-empty string, even one that would fit, because this
            // check comes before the length test.
            if (width < 4) {
                throw new IllegalArgumentException(String.format("Minimum abbreviation width is %d", 4));
            }
            // A string of exactly width characters is returned as is.
            if (str.length() <= width) {
                return str;
            }

            // the start offset is zero for any real string, so the plain truncation branch is taken
            int offset;
            if (str.length() < 0) {
                offset = str.length();
            } else {
                offset = 0;
            }

            // Characters kept before the ellipsis, so the result is exactly width long.
            int maxWidth = width - 3;
            if (str.length() - offset < maxWidth) {
                offset = str.length() - maxWidth;
            }
            StringBuilder new_;
            if (offset <= 4) {
                new_ = new StringBuilder();
                new_.append(str.substring(0, maxWidth));
                new_.append("...");
                return new_.toString();
            }
            if (width < 7) {
                throw new IllegalArgumentException(String.format("Minimum abbreviation width with offset is %d", 7));
            }
            if (width + offset - 3 < str.length()) {
                new_ = BleUtils.newBuilder("...");
                String substring = str.substring(offset);
                String abbreviated = abbreviate(substring, maxWidth);
                return new_.append(abbreviated).toString();
            }
            new_ = BleUtils.newBuilder("...");
            String substring2 = str.substring(str.length() - maxWidth);
            return new_.append(substring2).toString();
        }
        return str;
    }

}
