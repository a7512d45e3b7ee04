package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): the app's metadata as sent to the measurement service. */
public class a7_2 {
}
