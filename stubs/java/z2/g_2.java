package z2;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the result type of an API call, as GoogleApiManager names it. */
public interface g_2 extends api.CallResult {
}
