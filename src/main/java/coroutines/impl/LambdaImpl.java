/*
 * Continuation that is also a Kotlin function object. Its context comes from the completion, its
 * arity is fixed at 2, and toString renders a lambda description only when it has no completion.
 */
package coroutines.impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaImpl extends ContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    public LambdaImpl(Continuation<Object> completion) {
        // A null completion leaves the context null, so getContext would then throw.
        super(completion,completion != null ? completion.getContext():null);
        this.arity = 2;
    }

    @Override
    public final String toString() {
        if (getCompletion() == null) {
           return Reflection.renderLambdaToString(this);
        }
        return super.toString();
    }


    @Override
    public final int getArity() {
        return this.arity;
    }
}
