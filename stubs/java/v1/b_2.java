package v1;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): a listener kept by app.client.api.ListenerHolder. */
public interface b_2 {
}
