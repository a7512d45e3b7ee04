package common;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a client type that the connected state does not run calls on. */
public abstract class ClientAdapter {
}
