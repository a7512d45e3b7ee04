package a5;

/**
 * Stand-in for the crash-reporting SDK's analytics receiver types (R8-renamed, not served):
 * app.odometer keeps its breadcrumb consumer in a field of type a_3.
 */
public final class a_2 {
    public interface a_3 {
    }
}
