package requests;

/** Stand-in for a Play services internal (R8-renamed or renamed in this copy; no served artifact exposes it under this name): an API call handed to app.client.api.ClientHandler.execute. */
public abstract class ApiRequest {
}
