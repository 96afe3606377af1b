// Stand-in for the Honor SDK's GenerateAPDUException: the secure element could not build a
// command APDU.
package renlaVan.exception;

public class GenerateAPDUException extends Exception {
    public GenerateAPDUException() {
        super();
    }
}
