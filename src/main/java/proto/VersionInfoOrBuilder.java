package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** 
 * Interface defining the structure and access methods for the VersionInfo object.
 */
public interface VersionInfoOrBuilder extends MessageLiteOrBuilder {
    /**
     * Reads 0 until set, and clearing resets it to 0.
     */
    int getMajorVersion();

    int getMinorVersion();

    String getSpecialSuffix();

    /**
     * Returns the same value as getSpecialSuffix, encoded as UTF-8.
     */
    ByteString getSpecialSuffixBytes();

    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
