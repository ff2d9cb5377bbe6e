/*
 * Models an empty coroutine context as one shared INSTANCE. Lookups find nothing, plus returns the
 * other context unchanged, minusKey returns this, and fold returns its initial value without
 * calling the operation.
 */
package ca;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 implements CoroutineContext, Serializable {
    public static final h_2 INSTANCE = new h_2();

    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Private, so INSTANCE is the only instance built by a constructor.
     */
    private h_2() {
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        // Adding to the empty context yields the argument itself, so INSTANCE.plus(c) is c.
        return coroutineContext;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    public int hashCode() {
        // A constant hash fits an object that holds no state.
        return 0;
    }

    @Override
    public Object fold(Object obj, Function2 foldOperation) {
        Intrinsics.checkNotNullParameter(foldOperation, "operation");
        // With no elements to visit, the accumulator comes back untouched.
        return obj;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }
}
