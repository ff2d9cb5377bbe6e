package ca;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for an element that stores its own key. Merging, lookup, folding and removal all go to the
 * shared default helpers in g_2.b_2.a_2.
 */
public abstract class a_2 implements g_2.b_2 {
    private final g_2.c_2 key;

    public a_2(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public g_2 b0(g_2 coroutineContext) {
        return g_2.b_2.a_2.d(this, coroutineContext);
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        return g_2.b_2.a_2.b(this, key);
    }

    @Override
    public g_2.c_2 getKey() {
        return this.key;
    }

    @Override
    public Object j0(Object obj, Function2 foldOperation) {
        return g_2.b_2.a_2.a(this, obj, foldOperation);
    }

    @Override
    public g_2 p(g_2.c_2 key) {
        return g_2.b_2.a_2.c(this, key);
    }
}
