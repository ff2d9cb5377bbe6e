/*
 * Builds a two-element coroutine context from Named elements with separate anonymous keys and
 * prints what get, minusKey and fold return. It then hands f_2.startCoroutine a lambda, the
 * receiver "world" and a Continuation. That Continuation's getContext returns the merged context,
 * and its resumeWith prints whatever it is given.
 */
import ca.a_2;
import ca.f_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

/**
 * Merges two context elements with different keys, looks each up, removes one, folds, and starts a
 * body whose completion prints its result. Run: mvn -q test -Dtest=ContextExample
 */
public class ContextExample {
    /**
     * Passes its key to the a_2 constructor and overrides toString, so lookups, the remaining
     * context and the fold print the given names.
     */
    static class Named extends a_2 {
        final String name;

        Named(CoroutineContext.Key key, String name) {
            super(key);
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    @Test
    public void run() {
        CoroutineContext.Key user = new CoroutineContext.Key() {
        }, job = new CoroutineContext.Key() {
        };
        // The elements use distinct keys, so plus keeps both.
        CoroutineContext context = new Named(user, "user=ann").plus(new Named(job, "job=42"));
        System.out.println("lookup user: " + context.get(user) + ", lookup job: " + context.get(job));
        System.out.println("without job: lookup job: " + context.minusKey(job).get(job) + ", left: " + context.minusKey(job));
        // The fold starts from "elements:" and appends a space and each element's toString; the
        // cast selects the Function2 overload.
        System.out.println("fold: " + context.fold("elements:", (Function2<Object, Object, Object>) (acc, element) -> acc + " " + element));
        f_2.startCoroutine((Function2<Object, Object, Object>) (receiver, completion) -> "hello, " + receiver, "world", new Continuation() {
            public CoroutineContext getContext() {
                return context;
            }

            public void resumeWith(Object result) {
                System.out.println("completion got: " + result);
            }
        });
    }
}
