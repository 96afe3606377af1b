package evreza.exception;

/**
 * Digital key service failure for result code -4: an argument was refused. The message is the result code.
 */
public class EvreZaInvalidArgumentException extends RuntimeException {
    public EvreZaInvalidArgumentException(String message) {
        super(message);
    }
}
