/*
 * Empty ApiClient subclass that ConfirmDialog2 extends.
 */
package app.client.api;

import api.ApiClient;

public class RequestBase extends ApiClient {
}
