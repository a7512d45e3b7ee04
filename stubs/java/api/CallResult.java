package api;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the result type of a queued API call. */
public interface CallResult {
}
