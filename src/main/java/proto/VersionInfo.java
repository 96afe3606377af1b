package proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Represents version information, made of major, minor, and special suffix.
 */
public final class VersionInfo extends GeneratedMessageLite implements VersionInfoOrBuilder {
    private static final VersionInfo DEFAULT_INSTANCE;
    
    public static final int MAJOR_VERSION_FIELD_NUMBER = 1;
    
    public static final int MINOR_VERSION_FIELD_NUMBER = 2;
    
    private static volatile Parser PARSER = null;
    
    public static final int SPECIAL_SUFFIX_FIELD_NUMBER = 3;
    private int majorVersion_;
    private int minorVersion_;
    private String specialSuffix_ = "";
    
    static {
        DEFAULT_INSTANCE = new VersionInfo();
        GeneratedMessageLite.registerDefaultInstance(VersionInfo.class, DEFAULT_INSTANCE);
    }
    
    private VersionInfo() {
    }
    
    /** 
     * Builder for the VersionInfo protocol buffer message.
     */
    public final static class VersionInfoBuilder extends GeneratedMessageLite.Builder implements VersionInfoOrBuilder {
        /** Constructor for VersionInfoBuilder, delegating to the default private constructor. */
        public VersionInfoBuilder(VersionBuilderMarker marker) {
            this();
        }
        
        /** Private default constructor for internal use. */
        private VersionInfoBuilder() {
            super(VersionInfo.defaultInstance());
        }
        
        /** Clears the major version field. */
        public VersionInfoBuilder clearMajorVersion() {
            copyOnWrite();
            resetMajorVersion((VersionInfo) instance);
            return this;
        }
        
        /** Clears the minor version field of the VersionInfo message. */
        public VersionInfoBuilder clearMinorVersion() {
            copyOnWrite();
            resetMinorVersion((VersionInfo) instance);
            return this;
        }
        
        /** 
         * Clears the special suffix associated with the VersionInfo instance. Requires the instance to 
         * be copied on write and resets the special suffix to its default value. Returns the VersionInfoBuilder object 
         * for method chaining.
         */
        public VersionInfoBuilder clearSpecialSuffix() {
            copyOnWrite();
            resetSpecialSuffix((VersionInfo) instance);
            return this;
        }
        
        /** Retrieves the major version from the underlying instance. */
        @Override
        public int getMajorVersion() {
            return ((VersionInfo) instance).getMajorVersion();
        }
        
        /** Retrieves the minor version from a VersionInfo instance. */
        @Override
        public int getMinorVersion() {
            return ((VersionInfo) instance).getMinorVersion();
        }
        
        /** 
         * Retrieves the special suffix of the VersionInfo instance.
         */
        @Override
        public String getSpecialSuffix() {
            return ((VersionInfo) instance).getSpecialSuffix();
        }
        
        /** 
         * Retrieves a ByteString representing the special suffix from the existing VersionInfo instance.
         */
        @Override
        public ByteString getSpecialSuffixBytes() {
            return ((VersionInfo) instance).getSpecialSuffixBytes();
        }
        
        /**
         * Sets the major version of the VersionInfo instance.
         * Returns the updated VersionInfoBuilder instance for chaining method calls.
         */
        public VersionInfoBuilder setMajorVersion(int i) {
            copyOnWrite();
            applyMajorVersion((VersionInfo) instance, i);
            return this;
        }
        
        /** Sets the minor version of the VersionInfo instance and returns the builder. */
        public VersionInfoBuilder setMinorVersion(int i) {
            copyOnWrite();
            applyMinorVersion((VersionInfo) instance, i);
            return this;
        }
        
        /** Sets the special suffix for the version information. */
        public VersionInfoBuilder setSpecialSuffix(String str) {
            copyOnWrite();
            applySpecialSuffix((VersionInfo) instance, str);
            return this;
        }
        
        /** Sets the special suffix as a byte representation for the VersionInfo instance. */
        public VersionInfoBuilder setSpecialSuffixBytes(ByteString byteString) {
            copyOnWrite();
            applySpecialSuffixBytes((VersionInfo) instance, byteString);
            return this;
        }
    }
    
    /** Resets the major version of the given VersionInfo to its default value. */
    public static void resetMajorVersion(VersionInfo versionInfo) {
        versionInfo.clearMajorVersion();
    }
    
    /** Resets the minor version of the specified VersionInfo. */
    public static void resetMinorVersion(VersionInfo versionInfo) {
        versionInfo.clearMinorVersion();
    }
    
    /** Resets the special suffix of the provided VersionInfo. */
    public static void resetSpecialSuffix(VersionInfo versionInfo) {
        versionInfo.clearSpecialSuffix();
    }
    
    /** Clears the major version field by resetting it to zero. */
    private void clearMajorVersion() {
        this.majorVersion_ = 0;
    }
    
    /** Clears the minor version by resetting it to zero. */
    private void clearMinorVersion() {
        this.minorVersion_ = 0;
    }
    
    /**
     * Resets the special suffix of the version information to its default value.
     */
    private void clearSpecialSuffix() {
        this.specialSuffix_ = getDefaultInstance().getSpecialSuffix();
    }
    
    /** Applies the major version number to the provided VersionInfo instance. */
    public static void applyMajorVersion(VersionInfo versionInfo, int majorVersion) {
        versionInfo.setMajorVersion(majorVersion);
    }
    
    /** Applies the specified minor version to the given VersionInfo. */
    public static void applyMinorVersion(VersionInfo versionInfo, int minorVersion) {
        versionInfo.setMinorVersion(minorVersion);
    }
    
    /** Sets the special suffix of the given VersionInfo object. */
    public static void applySpecialSuffix(VersionInfo versionInfo, String specialSuffix) {
        versionInfo.setSpecialSuffix(specialSuffix);
    }
    
    /** Sets the special suffix of a version using a byte representation. */
    public static void applySpecialSuffixBytes(VersionInfo versionInfo, ByteString specialSuffixBytes) {
        versionInfo.setSpecialSuffixBytes(specialSuffixBytes);
    }
    
    public static VersionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    public static VersionInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    public static VersionInfo parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    
    public static VersionInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }
    
    /** Creates an empty VersionInfoBuilder. */
    public static VersionInfoBuilder newBuilder() {
        return (VersionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    
    /** Creates a VersionInfoBuilder initialized from the given VersionInfo. */
    public static VersionInfoBuilder newBuilder(VersionInfo other) {
        return (VersionInfoBuilder) DEFAULT_INSTANCE.createBuilder(other);
    }
    
    public static VersionInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static VersionInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }
    
    public static VersionInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }
    
    public static VersionInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }
    
    public static VersionInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    
    public static VersionInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static VersionInfo parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }
    
    public static VersionInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static VersionInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    
    public static VersionInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
    
    private void setMajorVersion(int i) {
        this.majorVersion_ = i;
    }
    
    private void setMinorVersion(int i) {
        this.minorVersion_ = i;
    }
    
    private void setSpecialSuffix(String str) {
        str.getClass();
        this.specialSuffix_ = str;
    }
    
    private void setSpecialSuffixBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.specialSuffix_ = byteString.toStringUtf8();
    }
    
    /** Invokes the appropriate method based on the specified dynamic method invocation type. */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionInfo();
            case NEW_BUILDER:
                return new VersionInfoBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003Ȉ", new Object[]{"majorVersion_", "minorVersion_", "specialSuffix_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Parser is created lazily, once, under the class lock.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionInfo.class) {
                        Parser currentParser = PARSER;
                        parser = currentParser;
                        if (currentParser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            parser = newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    /** Retrieves the major version of the current VersionInfo instance. */
    @Override
    public int getMajorVersion() {
        return this.majorVersion_;
    }
    
    /** Retrieves the minor version from a VersionInfo instance. */
    @Override
    public int getMinorVersion() {
        return this.minorVersion_;
    }
    
    /** Retrieves the special suffix associated with the VersionInfo instance. */
    @Override
    public String getSpecialSuffix() {
        return this.specialSuffix_;
    }
    
    /** Retrieves the special suffix of the version info as a ByteString. */
    @Override
    public ByteString getSpecialSuffixBytes() {
        return ByteString.copyFromUtf8(this.specialSuffix_);
    }
}
