/*
 * Stand-in for the ad SDK's AdListener (obfuscated r5.c_2): loaded o, failed k, closed-or-impression m,
 * opened q, closed g, clicked Y. Each does nothing by itself.
 */
package r5;

public abstract class c_2 {
    public void o() {
    }

    public void k(k_2 error) {
    }

    public void m() {
    }

    public void q() {
    }

    public void g() {
    }

    public void Y() {
    }
}
