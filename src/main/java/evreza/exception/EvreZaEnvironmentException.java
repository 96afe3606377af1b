package evreza.exception;

/**
 * The device cannot host a Samsung digital key. The message is the code of the failed environment
 * check (for example 10 below API 33, 12 when the key app is missing).
 */
public class EvreZaEnvironmentException extends RuntimeException {
    public EvreZaEnvironmentException(String message) {
        super(message);
    }
}
