package evreza.exception;

/**
 * Digital key service failure for result codes -9 and -11: the service is in the wrong state. The message is the result code.
 */
public class EvreZaIllegalStateException extends RuntimeException {
    public EvreZaIllegalStateException(String message) {
        super(message);
    }
}
