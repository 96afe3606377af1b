package evreza.exception;

/**
 * Digital key service failure for result code -7: the user could not be authenticated. The message is the result code.
 */
public class EvreZaAuthenticationException extends RuntimeException {
    public EvreZaAuthenticationException(String message) {
        super(message);
    }
}
