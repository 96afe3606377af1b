package evreza.exception;

/**
 * Digital key service failure for result code -5: the operation was cancelled. The message is the result code.
 */
public class EvreZaCancelledException extends RuntimeException {
    public EvreZaCancelledException(String message) {
        super(message);
    }
}
