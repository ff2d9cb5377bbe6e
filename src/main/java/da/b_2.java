package da;

import ca.d_2;
import ca.g_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class b_2 {
    /**
     * A continuation that, once resumed, runs body with receiver and completion and hands what the
     * body returns to completion.
     */
    public static final d_2 a(final Function2 body, final Object receiver, final d_2 completion) {
        Intrinsics.checkNotNullParameter(body, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        return new d_2() {
            @Override
            public g_2 getContext() {
                return completion.getContext();
            }

            @Override
            public void e(Object obj) {
                completion.e(body.invoke(receiver, completion));
            }
        };
    }

    /**
     * Nothing intercepts here, so a continuation is its own intercepted form.
     */
    public static final d_2 b(d_2 continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        return continuation;
    }
}
