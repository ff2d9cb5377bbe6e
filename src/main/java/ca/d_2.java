/*
 * Declares a getter for a coroutine context and a one-argument method e.
 */
package ca;

import kotlin.coroutines.CoroutineContext;

public interface d_2 {
    CoroutineContext getContext();

    void e(Object obj);
}
