package y4;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the Firebase app instance (name, data-collection default). */
public final class c_2 {
    public final String b;
    private final boolean dataCollectionDefaultEnabled;
    private boolean deleted;

    public c_2(String name, boolean dataCollectionDefaultEnabled) {
        this.b = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /** Fails once the app was deleted. */
    public void a() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    /**
     * Skips the deleted check and returns only the constructor's value in this stub, unlike
     * FirebaseApp, which checks and reads a setting that can change at run time.
     */
    public boolean f() {
        return dataCollectionDefaultEnabled;
    }

    public void delete() {
        deleted = true;
    }
}
