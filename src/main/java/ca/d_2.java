package ca;

/**
 * getContext supplies the context, and e takes a single result object.
 */
public interface d_2 {
    g_2 getContext();

    void e(Object obj);
}
