package evreza.exception;

/**
 * Digital key service failure for result code -13: the service is unavailable. The message is the result code.
 */
public class EvreZaUnavailableException extends RuntimeException {
    public EvreZaUnavailableException(String message) {
        super(message);
    }
}
