package uuid;

import java.util.UUID;

public abstract class UuidGenerator {
    
    /** Generates a random UUID and returns it as a string in uppercase. */
    public final static String randomUuid() {
        // Gives 36 characters in 8-4-4-4-12 hex groups, with the letters in uppercase.
        return UUID.randomUUID().toString().toUpperCase();
    }
}
