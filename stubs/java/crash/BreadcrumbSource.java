package crash;

import app.crashlytics.CrashlyticsBridge;

/** Stand-in for a Firebase / Play-services / datatransport internal (renamed in this copy, not served): the crash reporter's breadcrumb source. */
public interface BreadcrumbSource {
    void registerHandler(CrashlyticsBridge handler);
}
