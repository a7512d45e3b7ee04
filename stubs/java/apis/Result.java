package apis;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): the result type of an API call handed to app.client.api.ClientHandler. */
public interface Result {
}
