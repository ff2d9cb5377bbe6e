/*
 * Checks contexts built from subclasses of a_2 against the kotlin CoroutineContext operations:
 * merging with plus, lookup with get, removal with minusKey, folding in insertion order, and
 * starting a body with a given completion. Elements are the local Element class under two identity
 * keys, and NAMES concatenates toString results, so fold order shows up as a string such as ab.
 * Each test builds its own elements; they share only the two keys and the folding function.
 */
package ca;

import static org.junit.Assert.*;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Anonymous subclasses compare by identity, so KEY_A and KEY_B are distinct keys.
     */
    static final Key KEY_A = new Key() {
    }, KEY_B = new Key() {
    };
    /**
     * Appends each element's name to the accumulator: from an empty string, a then b fold to ab.
     */
    static final Function2<Object, Object, Object> NAMES = (acc, element) -> acc + element.toString();

    /**
     * Gives each element a name so fold results and assertion failures read as short strings.
     */
    static class Element extends a_2 {
        final String name;

        Element(Key key, String name) {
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
        CoroutineContext both = a.plus(b);
        assertSame(a, both.get(KEY_A));
        assertSame(b, both.get(KEY_B));
        // Removing one key from a two-element context is expected to return the remaining element
        // itself, not a wrapper.
        assertSame(a, both.minusKey(KEY_B));
        assertEquals("ab", both.fold("", NAMES));
        Object[] result = new Object[1];
        // The completion supplies the merged context; the body returns at once, so resumeWith must
        // have received "body ran" by the time the assertion runs.
        f_2.startCoroutine((receiver, completion) -> receiver + " ran", "body", new Continuation() {
            public CoroutineContext getContext() {
                return both;
            }

            public void resumeWith(Object obj) {
                result[0] = obj;
            }
        });
        assertEquals("body ran", result[0]);
    }

    @Test
    public void mergingAnElementWhoseKeyIsThereReplacesIt() {
        Element first = new Element(KEY_A, "first"), b = new Element(KEY_B, "b"), second = new Element(KEY_A, "second");
        // Adding an element whose key is already present drops the old one and puts the new one
        // last, so fold yields b then second.
        CoroutineContext merged = first.plus(b).plus(second);
        assertSame(second, merged.get(KEY_A));
        assertEquals("bsecond", merged.fold("", NAMES));
        assertSame(b, merged.minusKey(KEY_A));
    }

    @Test
    public void emptyContextRules() {
        Element a = new Element(KEY_A, "a");
        // h_2.INSTANCE is expected to be the identity for plus on both sides, to find nothing, and
        // to return itself from minusKey.
        assertSame(a, h_2.INSTANCE.plus(a));
        assertSame(a, a.plus(h_2.INSTANCE));
        assertNull(h_2.INSTANCE.get(KEY_A));
        assertSame(h_2.INSTANCE, h_2.INSTANCE.minusKey(KEY_A));
        assertEquals("start", h_2.INSTANCE.fold("start", NAMES));
        // Removing an element's own key is expected to give the library's EmptyCoroutineContext
        // instance.
        assertSame(EmptyCoroutineContext.INSTANCE, a.minusKey(KEY_A));
        assertSame(a, a.minusKey(KEY_B));
        assertNull(a.get(KEY_B));
    }

    @Test
    public void keyBuiltOnAnotherKeySharesItsBaseAndCastsSafely() {
        Element a = new Element(KEY_A, "a");
        // The cast function returns its argument only when it is an Element, so casting an
        // anonymous a_2 gives null.
        b_2 sub = new b_2(KEY_A, (Function1<Object, Object>) e -> e instanceof Element ? e : null) {
        };
        b_2 subOfSub = new b_2(sub, (Function1<Object, Object>) e -> "no element") {
        };
        assertTrue(subOfSub.isSubKey(KEY_A));
        assertTrue(subOfSub.isSubKey(subOfSub));
        // isSubKey is asserted true for the base key and for the key itself, but false for the
        // intermediate key sub.
        assertFalse(subOfSub.isSubKey(sub));
        assertFalse(sub.isSubKey(KEY_B));
        assertSame(a, sub.tryCast(a));
        assertNull(sub.tryCast(new a_2(KEY_B) {
        }));
        // The cast function's String result is expected to fail with ClassCastException.
        assertThrows(ClassCastException.class, () -> subOfSub.tryCast(a));
    }
}
