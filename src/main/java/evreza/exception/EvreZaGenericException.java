package evreza.exception;

/**
 * Digital key service failure for any other failing result code. The message is the result code.
 */
public class EvreZaGenericException extends RuntimeException {
    public EvreZaGenericException(String message) {
        super(message);
    }
}
