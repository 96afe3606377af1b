package ocr.bridge;

/** 
 * A utility object for handling null strings in a safe manner.
 */
public final class NullSafeStrings {
    public static final NullSafeStrings INSTANCE = new NullSafeStrings();

    public final String nullToEmpty(String str) {
        // Null becomes the empty string, and any other value is returned unchanged.
        return str == null ? "" : str;
    }
}
