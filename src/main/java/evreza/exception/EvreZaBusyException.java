package evreza.exception;

/**
 * Digital key service failure for result code -8: the service is busy. The message is the result code.
 */
public class EvreZaBusyException extends RuntimeException {
    public EvreZaBusyException(String message) {
        super(message);
    }
}
