package evreza.exception;

/**
 * Digital key service failure for result code -10: the caller lacks a permission. The message is the result code.
 */
public class EvreZaPermissionException extends RuntimeException {
    public EvreZaPermissionException(String message) {
        super(message);
    }
}
