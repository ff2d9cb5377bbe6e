/*
 * Stand-in for the ad SDK's LoadAdError (obfuscated r5.k_2); c() gives its message.
 */
package r5;

public class k_2 {
    private final String message;

    public k_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
