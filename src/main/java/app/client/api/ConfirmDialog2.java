/*
 * Generic request subtype whose constructor discards the given service API.
 */
package app.client.api;

import api.ApiDescriptor;
import api.ServiceApi;

public final class ConfirmDialog2<O extends ApiDescriptor.Options> extends RequestBase {
    public ConfirmDialog2(ServiceApi<O> api) {
    }
}
