/*
 * Holds a context element's key, checked non-null and fixed at construction, and hands plus, get,
 * fold and minusKey to the standard element defaults. A subclass therefore needs only to pass its
 * key up.
 */
package ca;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for an element that stores its own key. Merging, lookup, folding and removal all go to the
 * shared default helpers in CoroutineContext.Element.DefaultImpls.
 */
public abstract class a_2 implements CoroutineContext.Element {
    private final CoroutineContext.Key key;

    public a_2(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        // The default get and minusKey compare the requested key with this value to decide whether
        // this element matches, so it must stay the same for the object's lifetime.
        return this.key;
    }

    @Override
    public Object fold(Object obj, Function2 foldOperation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, obj, foldOperation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
