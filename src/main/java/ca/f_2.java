package ca;

import ka.p_2;

import la.i_2;

import z9.m_2;
import z9.s_2;

public abstract class f_2 {
    /**
     * Builds a continuation from foldOperation, obj and continuation, then starts it once through
     * e.
     */
    public static final void a(p_2 foldOperation, Object obj, d_2 continuation) {
        i_2.e(foldOperation, "<this>");
        i_2.e(continuation, "completion");
        d_2 intercept = da.b_2.b(da.b_2.a(foldOperation, obj, continuation));
        m_2.a_2 companion = m_2.a;
        intercept.e(m_2.a(s_2.a));
    }
}
