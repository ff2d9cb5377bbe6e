package ca;

import static org.junit.Assert.*;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineContextTest {
    static final g_2.c_2 KEY_A = new g_2.c_2() {
    }, KEY_B = new g_2.c_2() {
    };
    static final Function2<Object, Object, Object> NAMES = (acc, element) -> acc + element.toString();

    static class Element extends a_2 {
        final String name;

        Element(g_2.c_2 key, String name) {
            super(key);
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    @Test
    public void mergesLooksUpRemovesFoldsAndStartsABody() {
        Element a = new Element(KEY_A, "a"), b = new Element(KEY_B, "b");
        g_2 both = a.b0(b);
        assertSame(a, both.c(KEY_A));
        assertSame(b, both.c(KEY_B));
        assertSame(a, both.p(KEY_B));
        assertEquals("ab", both.j0("", NAMES));
        Object[] result = new Object[1];
        f_2.a((receiver, completion) -> receiver + " ran", "body", new d_2() {
            public g_2 getContext() {
                return both;
            }

            public void e(Object obj) {
                result[0] = obj;
            }
        });
        assertEquals("body ran", result[0]);
    }

    @Test
    public void mergingAnElementWhoseKeyIsThereReplacesIt() {
        Element first = new Element(KEY_A, "first"), b = new Element(KEY_B, "b"), second = new Element(KEY_A, "second");
        g_2 merged = first.b0(b).b0(second);
        assertSame(second, merged.c(KEY_A));
        assertEquals("bsecond", merged.j0("", NAMES));
        assertSame(b, merged.p(KEY_A));
    }

    @Test
    public void emptyContextRules() {
        Element a = new Element(KEY_A, "a");
        assertSame(a, h_2.a.b0(a));
        assertSame(a, a.b0(h_2.a));
        assertNull(h_2.a.c(KEY_A));
        assertSame(h_2.a, h_2.a.p(KEY_A));
        assertEquals("start", h_2.a.j0("start", NAMES));
        assertSame(h_2.a, a.p(KEY_A));
        assertSame(a, a.p(KEY_B));
        assertNull(a.c(KEY_B));
    }

    @Test
    public void keyBuiltOnAnotherKeySharesItsBaseAndCastsSafely() {
        Element a = new Element(KEY_A, "a");
        b_2 sub = new b_2(KEY_A, (Function1<Object, Object>) e -> e instanceof Element ? e : null) {
        };
        b_2 subOfSub = new b_2(sub, (Function1<Object, Object>) e -> "no element") {
        };
        assertTrue(subOfSub.a(KEY_A));
        assertTrue(subOfSub.a(subOfSub));
        assertFalse(subOfSub.a(sub));
        assertFalse(sub.a(KEY_B));
        assertSame(a, sub.b(a));
        assertNull(sub.b(new a_2(KEY_B) {
        }));
        assertThrows(ClassCastException.class, () -> subOfSub.b(a));
    }
}
