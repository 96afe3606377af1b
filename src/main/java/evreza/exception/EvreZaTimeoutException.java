package evreza.exception;

/**
 * Digital key service failure for result code -14: the service did not answer in time. The message is the result code.
 */
public class EvreZaTimeoutException extends RuntimeException {
    public EvreZaTimeoutException(String message) {
        super(message);
    }
}
