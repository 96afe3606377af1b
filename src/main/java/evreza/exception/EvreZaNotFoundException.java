package evreza.exception;

/**
 * Digital key service failure for result code -12: no such digital key. The message is the result code.
 */
public class EvreZaNotFoundException extends RuntimeException {
    public EvreZaNotFoundException(String message) {
        super(message);
    }
}
