package ca;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single shared empty instance. Merging returns the other side, lookup finds nothing, removal
 * changes nothing and folding returns the initial value.
 */
public final class h_2 implements g_2, Serializable {
    public static final h_2 a = new h_2();

    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Private, so a is the only instance built by a constructor.
     */
    private h_2() {
    }

    @Override
    public g_2 b0(g_2 coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    public int hashCode() {
        return 0;
    }

    @Override
    public Object j0(Object obj, Function2 foldOperation) {
        Intrinsics.checkNotNullParameter(foldOperation, "operation");
        return obj;
    }

    @Override
    public g_2 p(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }
}
