package ca;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.Unit;

public abstract class f_2 {
    /**
     * Builds a continuation from foldOperation, obj and continuation, then starts it once through
     * e.
     */
    public static final void a(Function2 foldOperation, Object obj, d_2 continuation) {
        Intrinsics.checkNotNullParameter(foldOperation, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        d_2 intercept = da.b_2.b(da.b_2.a(foldOperation, obj, continuation));
        Result.Companion companion = Result.Companion;
        intercept.e(Unit.INSTANCE);
    }
}
