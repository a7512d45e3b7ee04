package r3;

/** Stand-in for an app-measurement internal (R8-renamed; the measurement SDK is not served): an event as stored with a conditional property. */
public class m_2 {
}
