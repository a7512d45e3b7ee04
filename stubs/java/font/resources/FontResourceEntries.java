package font.resources;

/**
 * Stand-in for androidx.core's font XML entries (FontResourcesParserCompat), whose values core
 * exposes only through getters: a font family and its font files, with the fields that
 * TypefaceCompatApi29Impl reads.
 */
public final class FontResourceEntries {
    public static final class FamilyEntry {
        public final FileEntry[] entries;

        public FamilyEntry(FileEntry[] entries) {
            this.entries = entries;
        }
    }

    public static final class FileEntry {
        /**
         * Core's file entry also holds a file name; this one does not.
         */
        public final int resourceId;
        public final int weight;
        public final boolean italic;
        public final int ttcIndex;
        public final String variationSettings;

        public FileEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }
    }
}
