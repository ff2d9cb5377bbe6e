/*
 * Starts a suspending two-argument function as a coroutine. The function, its receiver and the
 * completion are wrapped into a continuation, passed through the context's interceptor and resumed
 * once with Unit.
 */
package ca;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public abstract class f_2 {
    /**
     * Builds a continuation from foldOperation, obj and continuation, then starts it once through
     * resumeWith.
     */
    public static final void startCoroutine(Function2 foldOperation, Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(foldOperation, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // intercepted lets an interceptor in the completion's context run the first step; with
        // none, the body starts on the calling thread.
        Continuation intercept = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(foldOperation, obj, continuation));
        intercept.resumeWith(Unit.INSTANCE);
    }
}
