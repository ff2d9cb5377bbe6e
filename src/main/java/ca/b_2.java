package ca;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class b_2 implements g_2.c_2 {
    private final Function1 safeCast;
    private final g_2.c_2 b;

    public b_2(g_2.c_2 baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        // A key built on another such key shares that key's base
        this.b = baseKey instanceof b_2 ? ((b_2) baseKey).b : baseKey;
    }

    /**
     * True for this key itself, or for the base key this key was built on.
     */
    public final boolean a(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.b == key;
    }

    /**
     * The result of safeCast is cast to g_2.b_2, so any other non-null type throws here.
     */
    public final g_2.b_2 b(g_2.b_2 element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (g_2.b_2) this.safeCast.invoke(element);
    }
}
