package store;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): the event store's schema migrations. */
public final class SchemaUpgrader {
    /** One migration step. */
    public interface Step {
        void upgrade(SQLiteDatabase db);
    }

    public static final List<Step> steps = new ArrayList<>();
}
