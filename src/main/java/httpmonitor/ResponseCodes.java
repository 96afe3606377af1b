/*
 * Tests only the low 12 bits (code & 4095) against fixed values; for example, 4241 masks to 145.
 */
package httpmonitor;

public abstract class ResponseCodes {
    public static boolean isSpecialStatus(int code) {
        int masked = code & 4095;
        return masked == 145;
    }

    public static boolean isRetryableStatus(int code) {
        int masked = code & 4095;
        return masked == 129 || masked == 225 || masked == 18;
    }
}
