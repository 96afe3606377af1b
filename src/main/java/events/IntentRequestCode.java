package events;

/**
 * The request code an intent is started with; its result comes back under the same code.
 */
public record IntentRequestCode(int code) {
}
