package evreza.holder;

import kotlinx.serialization.modules.SerializersModule;

/**
 * Gives access to the shared, empty {@link SerializersModule}.
 */
public abstract class KeyHolder {
    /**
     * Always returns the one shared instance held in DefaultKeyHolder.EMPTY.
     */
    public static final SerializersModule getDefault() {
        return DefaultKeyHolder.getEmpty();
    }
}
