/*
 * Checks every registered client key with a ResolutionChecker, then either reports one shared
 * failure or connects each client on its own. Keys are split by their callback's autoResolve flag,
 * and that split decides how the first pass produces its outcome code. A nonzero code posts a
 * ResolutionNotifyTask to the manager's apiClient and ends the run. Otherwise the manager's
 * session may be cancelled, and each client is checked again: a failing one gets an
 * ErrorNotifyTask, a passing one gets notifyConnected with its callback.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;

import apis.Api;
import common.ResolutionChecker;
import tasks.ApiTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConnectionTask extends ApiTask {

    public final DocumentListFragment manager;
    public final Map<Api.ClientKey, ServiceBindingCallback> clients;

    public ConnectionTask(DocumentListFragment manager, HashMap<Api.ClientKey, ServiceBindingCallback> clients) {

        super(manager, 0);

        this.manager = manager;
        this.clients = clients;
    }

    @Override
    public final void runTask() {

        ResolutionChecker checker = new ResolutionChecker(this.manager.availability);

        List<Api.ClientKey> nonResolving = new ArrayList<>();
        List<Api.ClientKey> resolving    = new ArrayList<>();

        for (Api.ClientKey key : this.clients.keySet()) {

            // Every key is prepared before its first check, and the second loop prepares it again
            // before its own check.
            key.prepare();

            if (!this.clients.get(key).autoResolve) {
                nonResolving.add(key);
            } else {
                resolving.add(key);
            }
        }

        // Starts at -1, so when there are no clients at all neither loop runs, i stays nonzero,
        // and a ConnectionResult with code -1 is posted.
        var i = -1;

        // Without non-resolving clients, any resolving client that checks out is enough;
        // otherwise the first failing non-resolving client decides.
        if (nonResolving.isEmpty()) {

            for (var clientKey : resolving) {

                // Stops at the first resolving key that returns 0; if all fail, i keeps the last
                // code, e.g. codes 2 then 4 leave i = 4.
                i = checker.check(this.manager.context, clientKey);

                if (i == 0) {
                    break;
                }
            }

        } else {

            for (var clientKey : nonResolving) {

                // Stops at the first nonzero code; resolving keys are not checked at all in this
                // branch.
                i = checker.check(this.manager.context, clientKey);

                if (i != 0) {
                    break;
                }
            }
        }

        // A nonzero code posts a single ConnectionResult, and no client is connected or notified
        // individually.
        if (i != 0) {

            ConnectionResult error = new ConnectionResult(i, null);

            this.manager.apiClient.post(new ResolutionNotifyTask(this, this.manager, error));
            return;
        }

        if (this.manager.shouldCancelSession && this.manager.session != null) {
            this.manager.session.cancel();
        }

        for (var clientKey : this.clients.keySet()) {

            var callback = this.clients.get(clientKey);

            clientKey.prepare();

            // Each key is checked afresh instead of reusing the first pass; in the resolving-only
            // case just one key had to pass, so others can fail here and each gets its own
            // ErrorNotifyTask.
            var code = checker.check(this.manager.context, clientKey);

            if (code != 0) {
                this.manager.apiClient.post(new ErrorNotifyTask(this.manager, callback));

            } else {
                clientKey.notifyConnected(callback);
            }
        }

        return;
    }
}
