/*
 * Protobuf-lite message with three fields: an int version (field 1), key bytes (field 2) and a
 * KeyParams message (field 3). Builders start from the shared default instance and route each
 * setter through static helpers to the instance setters on the message they hold. Parsing, builder
 * creation and the default instance all go through dynamicMethod, which the protobuf runtime calls
 * with an operation selector. The default instance is created and registered in the static
 * initializer, so it exists before any builder or parser uses it.
 */
package crypto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class SerializedKey extends GeneratedMessageLite<SerializedKey, SerializedKey.Builder>
        implements com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
    /**
     * Shared empty message; it serves as the prototype for builders and parsing, and callers must
     * not mutate it.
     */
    private static final SerializedKey DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    /**
     * Volatile so the double-checked lazy initialization in GET_PARSER publishes a fully built
     * parser to other threads.
     */
    private static volatile Parser<SerializedKey> PARSER = null;
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Stays null until set; getParams hides that by substituting the default KeyParams.
     */
    private KeyParams params_;
    private int version_;
    /**
     * Starts as the empty ByteString, so getKeyValue never returns null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder<SerializedKey, SerializedKey.Builder>
            implements com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {
        public Builder() {
            // Every builder begins from the default instance, so unset fields keep their defaults:
            // version 0, empty key bytes, no params.
            super(SerializedKey.DEFAULT_INSTANCE);
        }

        @Override
        public MessageLite buildPartial() {
            return super.d_5();
        }

        @Override
        public Object clone() {
            return super.e_5();
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return super.i_4();
        }

        /**
         * A null argument is rejected by the message setter, which throws NullPointerException.
         */
        public final Builder setKeyValue(ByteString byteString) {
            g();
            SerializedKey.setKeyValueOf((SerializedKey) this.e, byteString);
            return this;
        }

        public final Builder setParams(KeyParams params) {
            g();
            SerializedKey.setParamsOf((SerializedKey) this.e, params);
            return this;
        }

        public final Builder setVersion(int version) {
            g();
            SerializedKey.setVersionOf((SerializedKey) this.e, version);
            return this;
        }
    }

    public SerializedKey() {
    }

    public static SerializedKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Static bridges that let the Builder reach the instance setters on the message it holds.
     */
    public static void setKeyValueOf(SerializedKey serializedKey, ByteString byteString) {
        serializedKey.setKeyValue(byteString);
    }

    public static void setParamsOf(SerializedKey serializedKey, KeyParams params) {
        serializedKey.setParams(params);
    }

    public static void setVersionOf(SerializedKey serializedKey, int version) {
        serializedKey.setVersion(version);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.k();
    }

    /**
     * Uses the default instance as the parsing prototype; malformed bytes raise
     * InvalidProtocolBufferException.
     */
    public static SerializedKey parseFrom(ByteString byteString, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SerializedKey) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        // An unset field and an explicitly set default KeyParams look the same to callers of this
        // getter.
        return params == null ? KeyParams.getDefaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }

    public final void setKeyValue(ByteString byteString) {
        // Forces a NullPointerException for null input before the field is touched.
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    public final void setParams(KeyParams params) {
        params.getClass();
        this.params_ = params;
    }

    public final void setVersion(int version) {
        // Any int is accepted; there is no range check.
        this.version_ = version;
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
        return super.q_4();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized unconditionally, so there is nothing to
                // memoize in the SET case.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                // The strings must match the Java field names exactly and are listed in
                // field-number order: version 1, key value 2, params 3.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case NEW_MUTABLE_INSTANCE:
                return new SerializedKey();
            case NEW_BUILDER:
                return new Builder();
            case GET_PARSER:
                // Double-checked locking: the second read inside the lock stops two threads from
                // each creating a parser.
                Parser<SerializedKey> parser = PARSER;
                if (parser == null) {
                    synchronized (SerializedKey.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other operation is unsupported for this message.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return super.B_2();
    }

    static {
        SerializedKey defaultInstance = new SerializedKey();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SerializedKey.class, defaultInstance);
    }
}
