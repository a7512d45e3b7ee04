package app.client.api;

/** Stand-in for a Play services internal that this copy of the API client names but does not hold: marks the fragments that carry lifecycle callbacks (FragmentStub, LifecycleFragment). */
public interface DateUtils {
}
