package api;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the base of app.client.api.RequestBase. */
public class ApiClient {
}
