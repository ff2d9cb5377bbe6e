package ca;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * The context that merging gives: the elements of left, then element.
 */
final class e_2 implements g_2, Serializable {
    private final g_2 left;
    private final g_2.b_2 element;

    e_2(g_2 left, g_2.b_2 element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public g_2 b0(g_2 coroutineContext) {
        return g_2.b_2.a_2.d(this, coroutineContext);
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        g_2.b_2 found = this.element.c(key);
        return found != null ? found : this.left.c(key);
    }

    @Override
    public Object j0(Object obj, Function2 foldOperation) {
        Intrinsics.checkNotNullParameter(foldOperation, "operation");
        return foldOperation.invoke(this.left.j0(obj, foldOperation), this.element);
    }

    @Override
    public g_2 p(g_2.c_2 key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (this.element.c(key) != null) {
            return this.left;
        }
        g_2 newLeft = this.left.p(key);
        if (newLeft == this.left) {
            return this;
        }
        return newLeft == h_2.a ? this.element : new e_2(newLeft, this.element);
    }
}
