/*
 * Runnable that picks its action by an integer type fixed at construction, then casts target and
 * payload to the types that action needs, so a mismatched type throws ClassCastException. Type 9,
 * which the two-argument constructor sets, and any unlisted type such as 1 fall to the default
 * branch. That branch runs a Callable and completes a task source with its result or exception.
 * Types 7 and 8 call the target's listener with a value read from the payload task, 6 chains a
 * continuation, and 5, 4, 3 and 2 drive measurement-service and conditional-property work. Type 0
 * finishes a sign-in response.
 */
package app.client.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.RuntimeExecutionException;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.Callable;

import n3.d7_2;

import r3.a7_2;
import r3.f4_2;
import r3.f6_2;
import r3.i4_2;
import r3.m7_2;
import r3.t6_2;
import r3.w6_2;
import r3.x2_2;
import r3.x4_2;
import r3.x5_2;
import r3.x6_2;

public final class TaskDispatcher
        implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * General constructor; the caller's type code selects the branch in run.
     */
    public TaskDispatcher(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes type 9, which run handles in its default branch.
     */
    public TaskDispatcher(u3.r_2 payload, Callable target) {
        this.type = 9;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            default:
                // Runs the callable and completes the task source with its result or failure.
                try {
                    ((u3.r_2) payload).o(((Callable) target).call());
                } catch (Exception exception) {
                    ((u3.r_2) payload).n(exception);
                }
                break;
            case 8:
                // Reads d while holding the target's c monitor; a null d means no listener, so
                // nothing is called.
                synchronized (((u3.n_2) target).c) {
                    if ((u3.e_2) ((u3.n_2) target).d != null) {
                        ((u3.e_2) ((u3.n_2) target).d).c(((u3.h_2) payload).h());
                    }
                    return;
                }
            case 7:
                // Same pattern as type 8, but d receives the payload's g value.
                synchronized (((u3.m_2) target).c) {
                    if ((u3.d_2) ((u3.m_2) target).d != null) {
                        ((u3.d_2) ((u3.m_2) target).d).d(((u3.h_2) payload).g());
                    }
                    return;
                }
            case 6: {
                // Runs the continuation and chains the resulting task onto the continuation's listener.
                u3.h_2 continuationTask;
                try {
                    continuationTask = (u3.h_2) ((u3.a_2) ((u3.m_2) target).c).c((u3.h_2) payload);
                } catch (RuntimeExecutionException executionException) {
                    if (executionException.getCause() instanceof Exception) {
                        ((u3.r_2) ((u3.m_2) target).d).n((Exception) executionException.getCause());
                        return;
                    }
                    ((u3.r_2) ((u3.m_2) target).d).n(executionException);
                    return;
                } catch (Exception exception) {
                    ((u3.r_2) ((u3.m_2) target).d).n(exception);
                    return;
                }
                // A null task from the continuation is reported through the target's d method as a
                // NullPointerException.
                if (continuationTask == null) {
                    ((u3.m_2) target).d(new NullPointerException("Continuation returned null"));
                    return;
                }
                // Registers the target through c, b and a on the returned task, each using the
                // executor held in u3.j_2.b.
                u3.q_2 executor = u3.j_2.b;
                continuationTask.c(executor, (u3.m_2) target);
                continuationTask.b(executor, (u3.m_2) target);
                continuationTask.a(executor, (u3.m_2) target);
                return;
            }
            case 5:
                // Under the target's monitor, clears its a flag; unless the service's U check is
                // true, it logs the connection, stores the non-null payload as the service's
                // binder, then calls Y and a0.
                synchronized ((f6_2) target) {
                    ((f6_2) target).a = false;
                    if (!((f6_2) target).c.U()) {
                        ((f6_2) target).c.i().o.c("Connected to service");
                        x5_2 service = ((f6_2) target).c;
                        x2_2 binder = (x2_2) payload;
                        service.C();
                        Preconditions.checkNotNull(binder);
                        service.e = binder;
                        service.Y();
                        service.a0();
                    }
                    return;
                }
            case 4: {
                // Without a stored binder the payload is dropped after a log line and is not
                // retried.
                x2_2 binder = ((x5_2) target).e;
                if (binder == null) {
                    ((x5_2) target).i().g.c("Discarding data. Failed to send app launch");
                    return;
                }
                // Sends the payload through the binder, then calls T, S and Y on the target; a
                // RemoteException from any of these is logged and skips the calls after it.
                try {
                    binder.y((a7_2) payload);
                    ((x5_2) target).L().T();
                    ((x5_2) target).S(binder, null, (a7_2) payload);
                    ((x5_2) target).Y();
                } catch (RemoteException remoteException) {
                    ((x5_2) target).i().g.b(remoteException, "Failed to send app launch to the service");
                }
                return;
            }
            // Builds and stores a conditional property from a Bundle whose name key must be
            // non-empty, or checkNotEmpty throws.
            case 3: {
                x4_2 store = (x4_2) target;
                Bundle parameters = (Bundle) payload;
                store.C();
                store.N();
                Preconditions.checkNotNull(parameters);
                Preconditions.checkNotEmpty(parameters.getString("name"));
                // When the b check is false, only logs and returns, storing nothing.
                if (!((f4_2) store.b).c()) {
                    store.i().o.c("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                w6_2 property = new w6_2(parameters.getString("name"), null, 0L, null);
                r3.m_2 expiredEvent;
                // An IllegalArgumentException while building the expired event ends the task
                // silently, with nothing stored.
                try {
                    x6_2 utils = store.E();
                    String appId = parameters.getString("app_id");
                    String expiredEventName = parameters.getString("expired_event_name");
                    Bundle expiredEventParams = parameters.getBundle("expired_event_params");
                    String origin = parameters.getString("origin");
                    long creationTimestamp = parameters.getLong("creation_timestamp");
                    d7_2.b();
                    expiredEvent = utils.V(creationTimestamp, expiredEventParams, appId, expiredEventName, origin, true, store.G().L(null, r3.o_2.J0));
                } catch (IllegalArgumentException illegalArgumentException) {
                    return;
                }
                // Combines the property and expired event with the bundle's app_id, origin,
                // creation_timestamp, active, trigger_event_name, trigger_timeout and time_to_live
                // values.
                m7_2 conditionalProperty = new m7_2(parameters.getString("app_id"), parameters.getString("origin"), property, parameters.getLong("creation_timestamp"), parameters.getBoolean("active"), parameters.getString("trigger_event_name"), null, parameters.getLong("trigger_timeout"), null, parameters.getLong("time_to_live"), expiredEvent);
                store.J().T(conditionalProperty);
                return;
            }
            // Calls P on the scheduler first, then branches on whether the property's d.e() is
            // null: the null case goes to F and the non-null case to s.
            case 2: {
                ((i4_2) target).b.P();
                if (((m7_2) payload).d.e() == null) {
                    t6_2 scheduler = ((i4_2) target).b;
                    m7_2 property = (m7_2) payload;
                    a7_2 appInfo = scheduler.z(property.b);
                    // Each branch acts only when z finds app info for the property's b value;
                    // otherwise it does nothing.
                    if (appInfo != null) {
                        scheduler.F(property, appInfo);
                    }
                    return;
                }
                t6_2 scheduler = ((i4_2) target).b;
                m7_2 property = (m7_2) payload;
                a7_2 appInfo = scheduler.z(property.b);
                if (appInfo != null) {
                    scheduler.s(property, appInfo);
                }
                return;
            }
            // Sign-in completion: a failed outer result or a failed resolve result is passed to
            // the coordinator's h callback through b, so success needs both results to succeed.
            case 0: {
                a3.e1_2 coordinator = (a3.e1_2) target;
                t3.n_2 response = (t3.n_2) payload;
                ConnectionResult connectionResult = response.c;
                if (connectionResult.isSuccess()) {
                    b3.z resolveResponse = response.d;
                    Preconditions.checkNotNull(resolveResponse);
                    connectionResult = resolveResponse.d;
                    if (connectionResult.isSuccess()) {
                        a3.f1_2 callback = coordinator.h;
                        IBinder binder = resolveResponse.c;
                        b3.h_2 accessor = null;
                        // A null binder leaves the accessor null, which leads to the failure path
                        // below.
                        if (binder != null) {
                            int stubCode = b3.h_2.a_2.b;
                            // Uses the local interface when the binder lives in this process;
                            // otherwise wraps the binder in a proxy.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof b3.h_2) {
                                accessor = (b3.h_2) localInterface;
                            } else {
                                accessor = new b3.h_2.a_2.a_3(binder);
                            }
                        }
                        Set<Scope> scopes = coordinator.e;
                        a3.e_2.b_2 clientCallback = (a3.e_2.b_2) callback;
                        // Both the accessor and the coordinator's scopes must be non-null;
                        // otherwise a wtf log is written and the callback fails with a
                        // ConnectionResult built from code 4.
                        if (accessor != null && scopes != null) {
                            clientCallback.c = accessor;
                            clientCallback.d = scopes;
                            clientCallback.c();
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            clientCallback.b(new ConnectionResult(4));
                        }
                    } else {
                        // The capacity is the result text's length plus 48, the exact length of
                        // the fixed prefix "Sign-in succeeded with resolve account failure: ".
                        String resultText = String.valueOf(connectionResult);
                        StringBuilder stringBuilder = new StringBuilder(resultText.length() + 48);
                        Log.wtf("SignInCoordinator", stringBuilder.append("Sign-in succeeded with resolve account failure: ").append(resultText).toString(), new Exception());
                        ((a3.e_2.b_2) coordinator.h).b(connectionResult);
                    }
                } else {
                    ((a3.e_2.b_2) coordinator.h).b(connectionResult);
                }
                // Runs whether sign-in succeeded or failed, calling q on the coordinator's g.
                coordinator.g.q();
                return;
            }
        }
    }
}
