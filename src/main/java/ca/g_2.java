package ca;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A context: a set of elements, at most one per key. b0 merges (the other side's elements win),
 * c looks an element up, j0 folds over the elements and p removes the element under a key.
 */
public interface g_2 {
    g_2 b0(g_2 coroutineContext);

    b_2 c(c_2 key);

    Object j0(Object obj, Function2 foldOperation);

    g_2 p(c_2 key);

    /**
     * A key of an element.
     */
    interface c_2 {
    }

    /**
     * An element is a context that holds only itself.
     */
    interface b_2 extends g_2 {
        c_2 getKey();

        /**
         * The shared behaviour of elements: fold, get, minusKey and plus.
         */
        final class a_2 {
            private a_2() {
            }

            public static Object a(b_2 element, Object obj, Function2 foldOperation) {
                Intrinsics.checkNotNullParameter(foldOperation, "operation");
                return foldOperation.invoke(obj, element);
            }

            public static b_2 b(b_2 element, c_2 key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return element.getKey() == key ? element : null;
            }

            public static g_2 c(b_2 element, c_2 key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return element.getKey() == key ? h_2.a : element;
            }

            /**
             * Adds each element of coroutineContext in turn, replacing the one under the same key.
             */
            public static g_2 d(g_2 context, g_2 coroutineContext) {
                Intrinsics.checkNotNullParameter(coroutineContext, "context");
                if (coroutineContext == h_2.a) {
                    return context;
                }
                return (g_2) coroutineContext.j0(context, (Function2<Object, Object, Object>) (acc, element) -> {
                    g_2 removed = ((g_2) acc).p(((b_2) element).getKey());
                    return removed == h_2.a ? element : new e_2(removed, (b_2) element);
                });
            }
        }
    }
}
