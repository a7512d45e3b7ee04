package api;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API handle with its options type, as app.client.api.ConfirmDialog2 takes it. */
public class ServiceApi<O extends ApiDescriptor.Options> {
}
