package proto;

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
 * Represents a UUID (Universally Unique Identifier) which can be 
 * constructed and manipulated through its builder class. Provides 
 * methods for creating, parsing, and modifying UUIDs based on their 
 * most and least significant bits.
 */
public final class Uuid extends GeneratedMessageLite implements UuidOrBuilder {
    private static final Uuid DEFAULT_INSTANCE;

    /** The field number for the least significant bits of a UUID. */
    public static final int LSB_FIELD_NUMBER = 2;

    /** The field number for the most significant bits of a UUID. */
    public static final int MSB_FIELD_NUMBER = 1;

    private static volatile Parser PARSER;
    
    private long lsb_;
    private long msb_;

    static {
        Uuid uuid = new Uuid();
        DEFAULT_INSTANCE = uuid;
        GeneratedMessageLite.registerDefaultInstance(Uuid.class, uuid);
    }

    private Uuid() {}

    public static final class UuidBuilder extends GeneratedMessageLite.Builder implements UuidOrBuilder {
        public UuidBuilder(UuidBuilderMarker uuidBuilderMarker) {
            this();
        }

        private UuidBuilder() {
            super(Uuid.defaultInstance());
        }

        public UuidBuilder clearLsb() {
            copyOnWrite();
            Uuid.resetLsb((Uuid) instance);
            return this;
        }

        public UuidBuilder clearMsb() {
            copyOnWrite();
            Uuid.resetMsb((Uuid) instance);
            return this;
        }

        @Override
        public long getLsb() {
            return ((Uuid) instance).getLsb();
        }

        @Override
        public long getMsb() {
            return ((Uuid) instance).getMsb();
        }

        public UuidBuilder setLsb(long value) {
            copyOnWrite();
            Uuid.applyLsb((Uuid) instance, value);
            return this;
        }

        public UuidBuilder setMsb(long value) {
            copyOnWrite();
            Uuid.applyMsb((Uuid) instance, value);
            return this;
        }
    }

    public static void resetLsb(Uuid uuid) {
        uuid.clearLsb();
    }

    public static void resetMsb(Uuid uuid) {
        uuid.clearMsb();
    }

    public static void applyLsb(Uuid uuid, long value) {
        uuid.setLsb(value);
    }

    private void clearLsb() {
        this.lsb_ = 0L;
    }

    private void clearMsb() {
        this.msb_ = 0L;
    }

    public static void applyMsb(Uuid uuid, long value) {
        uuid.setMsb(value);
    }

    public static Uuid defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Uuid getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UuidBuilder newBuilder() {
        return (UuidBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Uuid parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Uuid parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static UuidBuilder newBuilder(Uuid uuid) {
        return (UuidBuilder) DEFAULT_INSTANCE.createBuilder(uuid);
    }

    public static Uuid parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Uuid parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Uuid parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Uuid parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static Uuid parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Uuid parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Uuid parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Uuid parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Uuid parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Uuid parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setLsb(long value) {
        this.lsb_ = value;
    }

    private void setMsb(long value) {
        this.msb_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Uuid();
            case NEW_BUILDER:
                return new UuidBuilder(null);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002\u0003", new Object[]{"msb_", "lsb_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Parser is created lazily, once, under the class lock.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Uuid.class) {
                        parser = PARSER;
                        if (parser == null) {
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

    @Override
    public long getLsb() {
        return this.lsb_;
    }

    @Override
    public long getMsb() {
        return this.msb_;
    }
}
