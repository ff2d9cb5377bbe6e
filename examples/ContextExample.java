import ca.a_2;
import ca.d_2;
import ca.f_2;
import ca.g_2;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

/**
 * Merges two context elements with different keys, looks each up, removes one, folds, and starts a
 * body whose completion prints its result. Run: mvn -q test -Dtest=ContextExample
 */
public class ContextExample {
    static class Named extends a_2 {
        final String name;

        Named(g_2.c_2 key, String name) {
            super(key);
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    @Test
    public void run() {
        g_2.c_2 user = new g_2.c_2() {
        }, job = new g_2.c_2() {
        };
        g_2 context = new Named(user, "user=ann").b0(new Named(job, "job=42"));
        System.out.println("lookup user: " + context.c(user) + ", lookup job: " + context.c(job));
        System.out.println("without job: lookup job: " + context.p(job).c(job) + ", left: " + context.p(job));
        System.out.println("fold: " + context.j0("elements:", (Function2<Object, Object, Object>) (acc, element) -> acc + " " + element));
        f_2.a((Function2<Object, Object, Object>) (receiver, completion) -> "hello, " + receiver, "world", new d_2() {
            public g_2 getContext() {
                return context;
            }

            public void e(Object result) {
                System.out.println("completion got: " + result);
            }
        });
    }
}
