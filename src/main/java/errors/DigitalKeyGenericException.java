package errors;

/**
 * Thrown when a blocking call to the digital key service fails or times out; the message is the
 * cause's message.
 */
public class DigitalKeyGenericException extends RuntimeException {
    public DigitalKeyGenericException(String message) {
        super(message);
    }
}
