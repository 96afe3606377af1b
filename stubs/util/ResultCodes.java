// Stand-in for the Honor SDK's result codes between its modules: 0 is success.
package util;

public final class ResultCodes {
    private ResultCodes() {
    }

    public static int successCode() {
        return 0;
    }
}
