/*
 * Stand-in for the ad SDK's AdRequest (obfuscated r5.f_2), built by new f_2.a_2().c().
 */
package r5;

public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
