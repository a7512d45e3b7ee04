/*
 * Base continuation that keeps a coroutine context and the continuation an interceptor wrapped
 * around it. getContext hands out the context but throws when it was null at construction.
 * releaseIntercepted first gives the wrapper back to the context's ContinuationInterceptor and
 * then marks the field with CompletedContinuation.
 */
package coroutines.impl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public final CoroutineContext context;
    /**
     * Transient, so Java serialization skips it.
     */
    public transient Continuation<Object> interceptedContinuation;


    public ContinuationImpl() {
        super(null);
        throw null;
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext _context) {
        super(completion);
        this.context=_context;
    }

    @Override
    public final CoroutineContext getContext() {
        // A null context, as LambdaImpl passes when it has no completion, makes checkNotNull throw
        // here rather than return null.
        CoroutineContext context = this.context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    /**
     * Releases intercepted continuation in the associated {@link ContinuationInterceptor}.
     * 释放相关 {@link ContinuationInterceptor} 拦截的 continuation
     */
    @Override
    public final void releaseIntercepted() {
        Continuation<Object> intercepted = this.interceptedContinuation;
        // When the interceptor returned this continuation itself, nothing was wrapped, so there is
        // nothing to release.
        if (intercepted != null && intercepted != this) {
           CoroutineContext context = getContext();

            // A separate wrapper implies an interceptor in the context, and checkNotNull throws if
            // none is found.
            CoroutineContext.Element interceptor = context.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(interceptor);
            ((ContinuationInterceptor) interceptor).releaseInterceptedContinuation(intercepted);
        }

        this.interceptedContinuation = CompletedContinuation.INSTANCE;
    }
}
