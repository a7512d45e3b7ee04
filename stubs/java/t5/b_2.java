package t5;

/** Stand-in for a Firebase / Play-services internal (R8-renamed, not served): the app part of the crash-reporting settings. */
public final class b_2 {
    public final String status, updateUrl, reportsUrl, ndkReportsUrl, organizationId;
    public final boolean updateRequired;
    public final int reportUploadVariant, nativeReportUploadVariant;

    public b_2(String status, String updateUrl, String reportsUrl, String ndkReportsUrl, String organizationId,
               boolean updateRequired, int reportUploadVariant, int nativeReportUploadVariant) {
        this.status = status;
        this.updateUrl = updateUrl;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.organizationId = organizationId;
        this.updateRequired = updateRequired;
        this.reportUploadVariant = reportUploadVariant;
        this.nativeReportUploadVariant = nativeReportUploadVariant;
    }
}
