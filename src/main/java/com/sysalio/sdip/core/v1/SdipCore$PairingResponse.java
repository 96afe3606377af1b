package com.sysalio.sdip.core.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import proto.Uuid;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SdipCore$PairingResponse extends
        GeneratedMessageLite<
                        SdipCore$PairingResponse, SdipCore$PairingResponse.PairingResponseBuilder>
                implements PairingResponseOrBuilder {
    private SdipCore$PairingResponse() {}

    public interface UserConsentChangeOrBuilder extends MessageLiteOrBuilder {
        int getCurrentStateValue();

        UserConsentChange.ConsentState getCurrentState();

        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class UserConsentChange
            extends GeneratedMessageLite<
                            UserConsentChange,
                            UserConsentChange.UserConsentChangeBuilder>
                    implements UserConsentChangeOrBuilder {
        private UserConsentChange() {}

        public enum ConsentState implements Internal.EnumLite {
            PENDING(0),
            REJECTED_PERMANENT(1),
            GRANTED(2),
            REJECTED_TEMPORARY(3),
            UNRECOGNIZED(-1),
            ;

            public static final int PENDING_VALUE = 0;
            public static final int REJECTED_PERMANENT_VALUE = 1;
            public static final int GRANTED_VALUE = 2;
            public static final int REJECTED_TEMPORARY_VALUE = 3;

            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            @Deprecated
            public static ConsentState valueOf(int value) {
                return forNumber(value);
            }

            public static ConsentState forNumber(int value) {
                switch (value) {
                    case 0:
                        return PENDING;
                    case 1:
                        return REJECTED_PERMANENT;
                    case 2:
                        return GRANTED;
                    case 3:
                        return REJECTED_TEMPORARY;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ConsentState> internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<ConsentState> internalValueMap =
                    new Internal.EnumLiteMap<ConsentState>() {
                        @Override
                        public ConsentState findValueByNumber(int number) {
                            return ConsentState.forNumber(number);
                        }
                    };

            public static Internal.EnumVerifier internalGetVerifier() {
                return ConsentStateVerifier.INSTANCE;
            }

            public static final class ConsentStateVerifier
                    implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new ConsentStateVerifier();

                private ConsentStateVerifier() {}

                @Override
                public boolean isInRange(int number) {
                    return ConsentState.forNumber(number) != null;
                }
            }

            private final int value;

            private ConsentState(int value) {
                this.value = value;
            }
        }

        public static final int CURRENT_STATE_FIELD_NUMBER = 1;
        private int currentState_;

        @Override
        public int getCurrentStateValue() {
            return currentState_;
        }

        @Override
        public UserConsentChange.ConsentState getCurrentState() {
            UserConsentChange.ConsentState result =
                    UserConsentChange.ConsentState.forNumber(currentState_);
            return result == null ? UserConsentChange.ConsentState.UNRECOGNIZED : result;
        }

        private void setCurrentStateValue(int value) {
            currentState_ = value;
        }

        private void setCurrentState(UserConsentChange.ConsentState value) {
            currentState_ = value.getNumber();
        }

        private void clearCurrentState() {
            currentState_ = 0;
        }

        public static UserConsentChange parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UserConsentChange parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UserConsentChange parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UserConsentChange parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UserConsentChange parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UserConsentChange parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UserConsentChange parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UserConsentChange parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UserConsentChange parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UserConsentChange parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UserConsentChange parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UserConsentChange parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UserConsentChangeBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static UserConsentChangeBuilder newBuilder(UserConsentChange prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class UserConsentChangeBuilder
                extends GeneratedMessageLite.Builder<
                        UserConsentChange,
                        UserConsentChange.UserConsentChangeBuilder>
                implements UserConsentChangeOrBuilder {
            private UserConsentChangeBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getCurrentStateValue() {
                return instance.getCurrentStateValue();
            }

            public UserConsentChangeBuilder setCurrentStateValue(int value) {
                copyOnWrite();
                instance.setCurrentStateValue(value);
                return this;
            }

            @Override
            public UserConsentChange.ConsentState getCurrentState() {
                return instance.getCurrentState();
            }

            public UserConsentChangeBuilder setCurrentState(
                    UserConsentChange.ConsentState value) {
                copyOnWrite();
                instance.setCurrentState(value);
                return this;
            }

            public UserConsentChangeBuilder clearCurrentState() {
                copyOnWrite();
                instance.clearCurrentState();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new UserConsentChange();
                    }
                case NEW_BUILDER:
                    {
                        return new UserConsentChangeBuilder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objects =
                                new Object[] {
                                    "currentState_",
                                };
                        String info =
                                "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\f";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<UserConsentChange> parser = PARSER;
                        if (parser == null) {
                            synchronized (UserConsentChange.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final UserConsentChange DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new UserConsentChange();
            registerDefaultInstance(UserConsentChange.class, DEFAULT_INSTANCE);
        }

        public static UserConsentChange getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UserConsentChange> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<UserConsentChange> PARSER;
    }

    public interface PairingFailedOrBuilder extends MessageLiteOrBuilder {
        int getReasonValue();

        PairingFailed.PairingFailedReason getReason();

        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class PairingFailed
            extends GeneratedMessageLite<
                            PairingFailed,
                            PairingFailed.PairingFailedBuilder>
                    implements PairingFailedOrBuilder {
        private PairingFailed() {}

        public enum PairingFailedReason implements Internal.EnumLite {
            TOKEN_INVALID(0),
            TOKEN_FOR_DIFFERENT_VEHICLE(1),
            TOKEN_EXPIRED(2),
            CERTCHAIN_INVALID(3),
            REQUEST_ABORTED(4),
            TOO_MANY_REQUESTS(5),
            NOT_PAIRABLE(6),
            CLIENT_REMOVED(7),
            UNRECOGNIZED(-1),
            ;

            public static final int TOKEN_INVALID_VALUE = 0;
            public static final int TOKEN_FOR_DIFFERENT_VEHICLE_VALUE = 1;
            public static final int TOKEN_EXPIRED_VALUE = 2;
            public static final int CERTCHAIN_INVALID_VALUE = 3;
            public static final int REQUEST_ABORTED_VALUE = 4;
            public static final int TOO_MANY_REQUESTS_VALUE = 5;
            public static final int NOT_PAIRABLE_VALUE = 6;
            public static final int CLIENT_REMOVED_VALUE = 7;

            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            @Deprecated
            public static PairingFailedReason valueOf(int value) {
                return forNumber(value);
            }

            public static PairingFailedReason forNumber(int value) {
                switch (value) {
                    case 0:
                        return TOKEN_INVALID;
                    case 1:
                        return TOKEN_FOR_DIFFERENT_VEHICLE;
                    case 2:
                        return TOKEN_EXPIRED;
                    case 3:
                        return CERTCHAIN_INVALID;
                    case 4:
                        return REQUEST_ABORTED;
                    case 5:
                        return TOO_MANY_REQUESTS;
                    case 6:
                        return NOT_PAIRABLE;
                    case 7:
                        return CLIENT_REMOVED;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<PairingFailedReason> internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<PairingFailedReason> internalValueMap =
                    new Internal.EnumLiteMap<PairingFailedReason>() {
                        @Override
                        public PairingFailedReason findValueByNumber(int number) {
                            return PairingFailedReason.forNumber(number);
                        }
                    };

            public static Internal.EnumVerifier internalGetVerifier() {
                return PairingFailedReasonVerifier.INSTANCE;
            }

            public static final class PairingFailedReasonVerifier
                    implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE =
                        new PairingFailedReasonVerifier();

                private PairingFailedReasonVerifier() {}

                @Override
                public boolean isInRange(int number) {
                    return PairingFailedReason.forNumber(number) != null;
                }
            }

            private final int value;

            private PairingFailedReason(int value) {
                this.value = value;
            }
        }

        public static final int REASON_FIELD_NUMBER = 1;
        private int reason_;

        @Override
        public int getReasonValue() {
            return reason_;
        }

        @Override
        public PairingFailed.PairingFailedReason getReason() {
            PairingFailed.PairingFailedReason result =
                    PairingFailed.PairingFailedReason.forNumber(reason_);
            return result == null ? PairingFailed.PairingFailedReason.UNRECOGNIZED : result;
        }

        private void setReasonValue(int value) {
            reason_ = value;
        }

        private void setReason(PairingFailed.PairingFailedReason value) {
            reason_ = value.getNumber();
        }

        private void clearReason() {
            reason_ = 0;
        }

        public static PairingFailed parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingFailed parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingFailed parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingFailed parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingFailed parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingFailed parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingFailed parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingFailed parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingFailed parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingFailed parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingFailed parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingFailed parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingFailedBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PairingFailedBuilder newBuilder(PairingFailed prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class PairingFailedBuilder
                extends GeneratedMessageLite.Builder<
                        PairingFailed, PairingFailed.PairingFailedBuilder>
                implements PairingFailedOrBuilder {
            private PairingFailedBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getReasonValue() {
                return instance.getReasonValue();
            }

            public PairingFailedBuilder setReasonValue(int value) {
                copyOnWrite();
                instance.setReasonValue(value);
                return this;
            }

            @Override
            public PairingFailed.PairingFailedReason getReason() {
                return instance.getReason();
            }

            public PairingFailedBuilder setReason(
                    PairingFailed.PairingFailedReason value) {
                copyOnWrite();
                instance.setReason(value);
                return this;
            }

            public PairingFailedBuilder clearReason() {
                copyOnWrite();
                instance.clearReason();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new PairingFailed();
                    }
                case NEW_BUILDER:
                    {
                        return new PairingFailedBuilder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objects =
                                new Object[] {
                                    "reason_",
                                };
                        String info =
                                "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\f";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<PairingFailed> parser = PARSER;
                        if (parser == null) {
                            synchronized (PairingFailed.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final PairingFailed DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PairingFailed();
            registerDefaultInstance(PairingFailed.class, DEFAULT_INSTANCE);
        }

        public static PairingFailed getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PairingFailed> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<PairingFailed> PARSER;
    }

    public interface PairingSuccessfulOrBuilder extends MessageLiteOrBuilder {
        String getClientCert();

        ByteString getClientCertBytes();

        String getClientKey();

        ByteString getClientKeyBytes();

        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class PairingSuccessful
            extends GeneratedMessageLite<
                            PairingSuccessful,
                            PairingSuccessful.PairingSuccessfulBuilder>
                    implements PairingSuccessfulOrBuilder {
        private PairingSuccessful() {
            clientCert_ = "";
            clientKey_ = "";
        }

        public static final int CLIENT_CERT_FIELD_NUMBER = 1;
        private String clientCert_;

        @Override
        public String getClientCert() {
            return clientCert_;
        }

        @Override
        public ByteString getClientCertBytes() {
            return ByteString.copyFromUtf8(clientCert_);
        }

        private void setClientCert(String value) {
            value.getClass();
            clientCert_ = value;
        }

        private void clearClientCert() {
            clientCert_ = getDefaultInstance().getClientCert();
        }

        private void setClientCertBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            clientCert_ = value.toStringUtf8();
        }

        public static final int CLIENT_KEY_FIELD_NUMBER = 2;
        private String clientKey_;

        @Override
        public String getClientKey() {
            return clientKey_;
        }

        @Override
        public ByteString getClientKeyBytes() {
            return ByteString.copyFromUtf8(clientKey_);
        }

        private void setClientKey(String value) {
            value.getClass();
            clientKey_ = value;
        }

        private void clearClientKey() {
            clientKey_ = getDefaultInstance().getClientKey();
        }

        private void setClientKeyBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            clientKey_ = value.toStringUtf8();
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.PairingSuccessful parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingSuccessfulBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PairingSuccessfulBuilder newBuilder(
                SdipCore$PairingResponse.PairingSuccessful prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class PairingSuccessfulBuilder
                extends GeneratedMessageLite.Builder<
                        SdipCore$PairingResponse.PairingSuccessful,
                        SdipCore$PairingResponse.PairingSuccessful.PairingSuccessfulBuilder>
                implements SdipCore$PairingResponse.PairingSuccessfulOrBuilder {
            private PairingSuccessfulBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getClientCert() {
                return instance.getClientCert();
            }

            @Override
            public ByteString getClientCertBytes() {
                return instance.getClientCertBytes();
            }

            public PairingSuccessfulBuilder setClientCert(String value) {
                copyOnWrite();
                instance.setClientCert(value);
                return this;
            }

            public PairingSuccessfulBuilder clearClientCert() {
                copyOnWrite();
                instance.clearClientCert();
                return this;
            }

            public PairingSuccessfulBuilder setClientCertBytes(ByteString value) {
                copyOnWrite();
                instance.setClientCertBytes(value);
                return this;
            }

            @Override
            public String getClientKey() {
                return instance.getClientKey();
            }

            @Override
            public ByteString getClientKeyBytes() {
                return instance.getClientKeyBytes();
            }

            public PairingSuccessfulBuilder setClientKey(String value) {
                copyOnWrite();
                instance.setClientKey(value);
                return this;
            }

            public PairingSuccessfulBuilder clearClientKey() {
                copyOnWrite();
                instance.clearClientKey();
                return this;
            }

            public PairingSuccessfulBuilder setClientKeyBytes(ByteString value) {
                copyOnWrite();
                instance.setClientKeyBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new PairingSuccessful();
                    }
                case NEW_BUILDER:
                    {
                        return new PairingSuccessfulBuilder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objects =
                                new Object[] {
                                    "clientCert_",
                                    "clientKey_",
                                };
                        String info =
                                "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<SdipCore$PairingResponse.PairingSuccessful> parser = PARSER;
                        if (parser == null) {
                            synchronized (SdipCore$PairingResponse.PairingSuccessful.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final SdipCore$PairingResponse.PairingSuccessful DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SdipCore$PairingResponse.PairingSuccessful();
            registerDefaultInstance(SdipCore$PairingResponse.PairingSuccessful.class, DEFAULT_INSTANCE);
        }

        public static SdipCore$PairingResponse.PairingSuccessful getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SdipCore$PairingResponse.PairingSuccessful> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SdipCore$PairingResponse.PairingSuccessful> PARSER;
    }

    public interface ExtensionUpdateOrBuilder extends MessageLiteOrBuilder {
        java.util.List<ServiceInfo2> getAvailableExtensionsList();

        ServiceInfo2 getAvailableExtensions(int index);

        int getAvailableExtensionsCount();

        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class ExtensionUpdate
            extends GeneratedMessageLite<
                            SdipCore$PairingResponse.ExtensionUpdate,
                            SdipCore$PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder>
                    implements ExtensionUpdateOrBuilder {
        private ExtensionUpdate() {
            availableExtensions_ = emptyProtobufList();
        }

        public static final int AVAILABLE_EXTENSIONS_FIELD_NUMBER = 1;
        private Internal.ProtobufList<ServiceInfo2> availableExtensions_;

        @Override
        public java.util.List<ServiceInfo2> getAvailableExtensionsList() {
            return availableExtensions_;
        }

        public java.util.List<? extends ServiceInfoOrBuilder>
                getAvailableExtensionsOrBuilderList() {
            return availableExtensions_;
        }

        @Override
        public int getAvailableExtensionsCount() {
            return availableExtensions_.size();
        }

        @Override
        public ServiceInfo2 getAvailableExtensions(int index) {
            return availableExtensions_.get(index);
        }

        public ServiceInfoOrBuilder getAvailableExtensionsOrBuilder(int index) {
            return availableExtensions_.get(index);
        }

        private void ensureAvailableExtensionsIsMutable() {
            Internal.ProtobufList<ServiceInfo2> tmp = availableExtensions_;
            if (!tmp.isModifiable()) {
                availableExtensions_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setAvailableExtensions(
                int index, ServiceInfo2 value) {
            value.getClass();
            ensureAvailableExtensionsIsMutable();
            availableExtensions_.set(index, value);
        }

        private void addAvailableExtensions(ServiceInfo2 value) {
            value.getClass();
            ensureAvailableExtensionsIsMutable();
            availableExtensions_.add(value);
        }

        private void addAvailableExtensions(
                int index, ServiceInfo2 value) {
            value.getClass();
            ensureAvailableExtensionsIsMutable();
            availableExtensions_.add(index, value);
        }

        private void addAllAvailableExtensions(
                Iterable<? extends ServiceInfo2>
                        values) {
            ensureAvailableExtensionsIsMutable();
            AbstractMessageLite.addAll(values, availableExtensions_);
        }

        private void clearAvailableExtensions() {
            availableExtensions_ = emptyProtobufList();
        }

        private void removeAvailableExtensions(int index) {
            ensureAvailableExtensionsIsMutable();
            availableExtensions_.remove(index);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExtensionUpdateBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ExtensionUpdateBuilder newBuilder(
                SdipCore$PairingResponse.ExtensionUpdate prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class ExtensionUpdateBuilder
                extends GeneratedMessageLite.Builder<
                        SdipCore$PairingResponse.ExtensionUpdate,
                        SdipCore$PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder>
                implements SdipCore$PairingResponse.ExtensionUpdateOrBuilder {
            private ExtensionUpdateBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public java.util.List<ServiceInfo2> getAvailableExtensionsList() {
                return java.util.Collections.unmodifiableList(
                        instance.getAvailableExtensionsList());
            }

            @Override
            public int getAvailableExtensionsCount() {
                return instance.getAvailableExtensionsCount();
            }

            @Override
            public ServiceInfo2 getAvailableExtensions(int index) {
                return instance.getAvailableExtensions(index);
            }

            public ExtensionUpdateBuilder setAvailableExtensions(
                    int index, ServiceInfo2 value) {
                copyOnWrite();
                instance.setAvailableExtensions(index, value);
                return this;
            }

            public ExtensionUpdateBuilder setAvailableExtensions(
                    int index,
                    ServiceInfo2.ServiceInfoBuilder builderForValue) {
                copyOnWrite();
                instance.setAvailableExtensions(index, builderForValue.build());
                return this;
            }

            public ExtensionUpdateBuilder addAvailableExtensions(ServiceInfo2 value) {
                copyOnWrite();
                instance.addAvailableExtensions(value);
                return this;
            }

            public ExtensionUpdateBuilder addAvailableExtensions(
                    int index, ServiceInfo2 value) {
                copyOnWrite();
                instance.addAvailableExtensions(index, value);
                return this;
            }

            public ExtensionUpdateBuilder addAvailableExtensions(
                    ServiceInfo2.ServiceInfoBuilder builderForValue) {
                copyOnWrite();
                instance.addAvailableExtensions(builderForValue.build());
                return this;
            }

            public ExtensionUpdateBuilder addAvailableExtensions(
                    int index,
                    ServiceInfo2.ServiceInfoBuilder builderForValue) {
                copyOnWrite();
                instance.addAvailableExtensions(index, builderForValue.build());
                return this;
            }

            public ExtensionUpdateBuilder addAllAvailableExtensions(
                    Iterable<? extends ServiceInfo2>
                            values) {
                copyOnWrite();
                instance.addAllAvailableExtensions(values);
                return this;
            }

            public ExtensionUpdateBuilder clearAvailableExtensions() {
                copyOnWrite();
                instance.clearAvailableExtensions();
                return this;
            }

            public ExtensionUpdateBuilder removeAvailableExtensions(int index) {
                copyOnWrite();
                instance.removeAvailableExtensions(index);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new SdipCore$PairingResponse.ExtensionUpdate();
                    }
                case NEW_BUILDER:
                    {
                        return new SdipCore$PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objects =
                                new Object[] {
                                    "availableExtensions_",
                                    ServiceInfo2.class,
                                };
                        String info =
                                "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<SdipCore$PairingResponse.ExtensionUpdate> parser = PARSER;
                        if (parser == null) {
                            synchronized (SdipCore$PairingResponse.ExtensionUpdate.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final SdipCore$PairingResponse.ExtensionUpdate DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SdipCore$PairingResponse.ExtensionUpdate();
            registerDefaultInstance(SdipCore$PairingResponse.ExtensionUpdate.class, DEFAULT_INSTANCE);
        }

        public static SdipCore$PairingResponse.ExtensionUpdate getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SdipCore$PairingResponse.ExtensionUpdate> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SdipCore$PairingResponse.ExtensionUpdate> PARSER;
    }

    public interface ExtendedSystemInformationOrBuilder extends MessageLiteOrBuilder {
        boolean hasExtendedIdentityInfo();

        ExtendedSystemInformation.ExtendedIdentityInfo
                getExtendedIdentityInfo();

        boolean hasConnectivityInfo();

        ExtendedSystemInformation.ConnectivityInfo getConnectivityInfo();

        MessageLite getDefaultInstanceForType();

        @Override
        boolean isInitialized();
    }

    public static final class ExtendedSystemInformation
            extends GeneratedMessageLite<
                            SdipCore$PairingResponse.ExtendedSystemInformation,
                            SdipCore$PairingResponse.ExtendedSystemInformation
                                            .ExtendedSystemInformationBuilder>
                    implements ExtendedSystemInformationOrBuilder {
        private ExtendedSystemInformation() {}

        public interface ExtendedIdentityInfoOrBuilder extends MessageLiteOrBuilder {
            boolean hasHeadUnitId();

            Uuid getHeadUnitId();

            String getVin();

            ByteString getVinBytes();

            MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }

        public static final class ExtendedIdentityInfo
                extends GeneratedMessageLite<
                                SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ExtendedIdentityInfo,
                                SdipCore$PairingResponse.ExtendedSystemInformation
                                                .ExtendedIdentityInfo
                                        .ExtendedIdentityInfoBuilder>
                        implements ExtendedIdentityInfoOrBuilder {
            private ExtendedIdentityInfo() {
                vin_ = "";
            }

            // Presence bit of headUnitId_.
            private int bitField0_;
            public static final int HEAD_UNIT_ID_FIELD_NUMBER = 1;
            private Uuid headUnitId_;

            @Override
            public boolean hasHeadUnitId() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public Uuid getHeadUnitId() {
                return headUnitId_ == null ? Uuid.getDefaultInstance() : headUnitId_;
            }

            private void setHeadUnitId(Uuid value) {
                value.getClass();
                headUnitId_ = value;
                bitField0_ |= 0x00000001;
            }

            @SuppressWarnings("ReferenceEquality")
            private void mergeHeadUnitId(Uuid value) {
                value.getClass();
                if (headUnitId_ != null
                        && headUnitId_ != Uuid.getDefaultInstance()) {
                    headUnitId_ =
                            Uuid.newBuilder(headUnitId_)
                                    .mergeFrom(value)
                                    .buildPartial();
                } else {
                    headUnitId_ = value;
                }
                bitField0_ |= 0x00000001;
            }

            private void clearHeadUnitId() {
                headUnitId_ = null;
                bitField0_ &= ~0x00000001;
            }

            public static final int VIN_FIELD_NUMBER = 3;
            private String vin_;

            @Override
            public String getVin() {
                return vin_;
            }

            @Override
            public ByteString getVinBytes() {
                return ByteString.copyFromUtf8(vin_);
            }

            private void setVin(String value) {
                value.getClass();
                vin_ = value;
            }

            private void clearVin() {
                vin_ = getDefaultInstance().getVin();
            }

            private void setVinBytes(ByteString value) {
                checkByteStringIsUtf8(value);
                vin_ = value.toStringUtf8();
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseDelimitedFrom(
                    InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseDelimitedFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ExtendedSystemInformation.ExtendedIdentityInfo parseFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ExtendedIdentityInfoBuilder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static ExtendedIdentityInfoBuilder newBuilder(
                    ExtendedSystemInformation.ExtendedIdentityInfo
                            prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class ExtendedIdentityInfoBuilder
                    extends GeneratedMessageLite.Builder<
                                    ExtendedSystemInformation
                                            .ExtendedIdentityInfo,
                                    ExtendedSystemInformation
                                                    .ExtendedIdentityInfo
                                            .ExtendedIdentityInfoBuilder>
                    implements ExtendedSystemInformation
                            .ExtendedIdentityInfoOrBuilder {
                private ExtendedIdentityInfoBuilder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public boolean hasHeadUnitId() {
                    return instance.hasHeadUnitId();
                }

                @Override
                public Uuid getHeadUnitId() {
                    return instance.getHeadUnitId();
                }

                public ExtendedIdentityInfoBuilder setHeadUnitId(
                        Uuid value) {
                    copyOnWrite();
                    instance.setHeadUnitId(value);
                    return this;
                }

                public ExtendedIdentityInfoBuilder setHeadUnitId(
                        Uuid.UuidBuilder builderForValue) {
                    copyOnWrite();
                    instance.setHeadUnitId(builderForValue.build());
                    return this;
                }

                public ExtendedIdentityInfoBuilder mergeHeadUnitId(
                        Uuid value) {
                    copyOnWrite();
                    instance.mergeHeadUnitId(value);
                    return this;
                }

                public ExtendedIdentityInfoBuilder clearHeadUnitId() {
                    copyOnWrite();
                    instance.clearHeadUnitId();
                    return this;
                }

                @Override
                public String getVin() {
                    return instance.getVin();
                }

                @Override
                public ByteString getVinBytes() {
                    return instance.getVinBytes();
                }

                public ExtendedIdentityInfoBuilder setVin(String value) {
                    copyOnWrite();
                    instance.setVin(value);
                    return this;
                }

                public ExtendedIdentityInfoBuilder clearVin() {
                    copyOnWrite();
                    instance.clearVin();
                    return this;
                }

                public ExtendedIdentityInfoBuilder setVinBytes(ByteString value) {
                    copyOnWrite();
                    instance.setVinBytes(value);
                    return this;
                }
            }

            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            public final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        {
                            return new SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ExtendedIdentityInfo();
                        }
                    case NEW_BUILDER:
                        {
                            return new SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ExtendedIdentityInfo
                                    .ExtendedIdentityInfoBuilder();
                        }
                    case BUILD_MESSAGE_INFO:
                        {
                            Object[] objects =
                                    new Object[] {
                                        "bitField0_",
                                        "headUnitId_",
                                        "vin_",
                                    };
                            String info =
                                    "\0\u0002\0\u0001\u0001\u0003\u0002\0\0\0\u0001\u1009\0\u0003\u0208";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                    case GET_DEFAULT_INSTANCE:
                        {
                            return DEFAULT_INSTANCE;
                        }
                    case GET_PARSER:
                        {
                            Parser<
                                            SdipCore$PairingResponse.ExtendedSystemInformation
                                                    .ExtendedIdentityInfo>
                                    parser = PARSER;
                            if (parser == null) {
                                synchronized (
                                        SdipCore$PairingResponse.ExtendedSystemInformation
                                                .ExtendedIdentityInfo.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                        DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                    case GET_MEMOIZED_IS_INITIALIZED:
                        {
                            return (byte) 1;
                        }
                    case SET_MEMOIZED_IS_INITIALIZED:
                        {
                            return null;
                        }
                }
                throw new UnsupportedOperationException();
            }

            private static final SdipCore$PairingResponse.ExtendedSystemInformation
                            .ExtendedIdentityInfo
                    DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new SdipCore$PairingResponse.ExtendedSystemInformation.ExtendedIdentityInfo();
                registerDefaultInstance(
                        SdipCore$PairingResponse.ExtendedSystemInformation.ExtendedIdentityInfo.class,
                        DEFAULT_INSTANCE);
            }

            public static SdipCore$PairingResponse.ExtendedSystemInformation
                            .ExtendedIdentityInfo
                    getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<
                            SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ExtendedIdentityInfo>
                    parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile Parser<
                            SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ExtendedIdentityInfo>
                    PARSER;
        }

        public interface ConnectivityInfoOrBuilder extends MessageLiteOrBuilder {
            java.util.List<
                            ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo>
                    getWifiInfosList();

            ExtendedSystemInformation
                            .ConnectivityInfo.WifiInfo
                    getWifiInfos(int index);

            int getWifiInfosCount();

            boolean hasBleInfo();

            ExtendedSystemInformation
                            .ConnectivityInfo.BleInfo
                    getBleInfo();

            int getWifiApStateValue();

            ExtendedSystemInformation
                            .ConnectivityInfo.WifiApState
                    getWifiApState();

            MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }

        public static final class ConnectivityInfo
                extends GeneratedMessageLite<
                                SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo,
                                SdipCore$PairingResponse.ExtendedSystemInformation
                                                .ConnectivityInfo
                                        .ConnectivityInfoBuilder>
                        implements ConnectivityInfoOrBuilder {
            private ConnectivityInfo() {
                wifiInfos_ = emptyProtobufList();
            }

            public interface BleInfoOrBuilder extends MessageLiteOrBuilder {
                boolean getEnabled();

                MessageLite getDefaultInstanceForType();

                @Override
                boolean isInitialized();
            }

            public static final class BleInfo
                    extends GeneratedMessageLite<
                                    BleInfo, ConnectivityInfo.BleInfo.BleInfoBuilder>
                    implements BleInfoOrBuilder {
                private BleInfo() {}

                public static final int ENABLED_FIELD_NUMBER = 1;
                private boolean enabled_;

                @Override
                public boolean getEnabled() {
                    return enabled_;
                }

                private void setEnabled(boolean value) {
                    enabled_ = value;
                }

                private void clearEnabled() {
                    enabled_ = false;
                }

                public static ConnectivityInfo.BleInfo parseFrom(ByteBuffer data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.BleInfo parseFrom(
                        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.BleInfo parseFrom(ByteString data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.BleInfo parseFrom(
                        ByteString data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.BleInfo parseFrom(byte[] data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.BleInfo parseFrom(
                        byte[] data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.BleInfo parseFrom(InputStream input)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.BleInfo parseFrom(
                        InputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static ConnectivityInfo.BleInfo parseDelimitedFrom(InputStream input)
                        throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.BleInfo parseDelimitedFrom(
                        InputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static ConnectivityInfo.BleInfo parseFrom(CodedInputStream input)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.BleInfo parseFrom(
                        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static BleInfoBuilder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static BleInfoBuilder newBuilder(
                        ConnectivityInfo.BleInfo prototype) {
                    return DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static final class BleInfoBuilder
                        extends GeneratedMessageLite.Builder<
                                        ConnectivityInfo.BleInfo,
                                        ConnectivityInfo
                                                .BleInfo.BleInfoBuilder>
                        implements ConnectivityInfo.BleInfoOrBuilder {
                    private BleInfoBuilder() {
                        super(DEFAULT_INSTANCE);
                    }

                    @Override
                    public boolean getEnabled() {
                        return instance.getEnabled();
                    }

                    public BleInfoBuilder setEnabled(boolean value) {
                        copyOnWrite();
                        instance.setEnabled(value);
                        return this;
                    }

                    public BleInfoBuilder clearEnabled() {
                        copyOnWrite();
                        instance.clearEnabled();
                        return this;
                    }
                }

                @Override
                @SuppressWarnings({"unchecked", "fallthrough"})
                public final Object dynamicMethod(
                        GeneratedMessageLite.MethodToInvoke method,
                        Object arg0,
                        Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            {
                                return new SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo.BleInfo();
                            }
                        case NEW_BUILDER:
                            {
                                return new SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo.BleInfo.BleInfoBuilder();
                            }
                        case BUILD_MESSAGE_INFO:
                            {
                                Object[] objects =
                                        new Object[] {
                                            "enabled_",
                                        };
                                String info =
                                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0007";
                                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                        case GET_DEFAULT_INSTANCE:
                            {
                                return DEFAULT_INSTANCE;
                            }
                        case GET_PARSER:
                            {
                                Parser<ConnectivityInfo.BleInfo> parser = PARSER;
                                if (parser == null) {
                                    synchronized (
                                            ConnectivityInfo.BleInfo.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            parser =
                                                    new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                            DEFAULT_INSTANCE);
                                            PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            }
                        case GET_MEMOIZED_IS_INITIALIZED:
                            {
                                return (byte) 1;
                            }
                        case SET_MEMOIZED_IS_INITIALIZED:
                            {
                                return null;
                            }
                    }
                    throw new UnsupportedOperationException();
                }

                private static final ConnectivityInfo.BleInfo DEFAULT_INSTANCE;

                static {
                    DEFAULT_INSTANCE = new ConnectivityInfo.BleInfo();
                    registerDefaultInstance(
                            ConnectivityInfo.BleInfo.class, DEFAULT_INSTANCE);
                }

                public static ConnectivityInfo.BleInfo getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<ConnectivityInfo.BleInfo> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private static volatile Parser<ConnectivityInfo.BleInfo> PARSER;
            }

            public interface WifiInfoOrBuilder extends MessageLiteOrBuilder {
                WifiInfo.WifiBand getBand();

                int getBandValue();

                String getBssid();

                ByteString getBssidBytes();

                MessageLite getDefaultInstanceForType();

                String getPassphrase();

                ByteString getPassphraseBytes();

                String getSsid();

                ByteString getSsidBytes();

                @Override
                boolean isInitialized();
            }

            public static final class WifiInfo
                    extends GeneratedMessageLite<
                                    WifiInfo, ConnectivityInfo.WifiInfo.WifiInfoBuilder>
                    implements WifiInfoOrBuilder {
                private WifiInfo() {
                    ssid_ = "";
                    passphrase_ = "";
                    bssid_ = "";
                }

                public enum WifiBand implements Internal.EnumLite {
                    BAND_2GHZ(0),
                    BAND_5GHZ(1),
                    BAND_6GHZ(2),
                    UNRECOGNIZED(-1),
                    ;

                    public static final int BAND_2GHZ_VALUE = 0;
                    public static final int BAND_5GHZ_VALUE = 1;
                    public static final int BAND_6GHZ_VALUE = 2;

                    @Override
                    public final int getNumber() {
                        if (this == UNRECOGNIZED) {
                            throw new IllegalArgumentException(
                                    "Can't get the number of an unknown enum value.");
                        }
                        return value;
                    }

                    @Deprecated
                    public static WifiBand valueOf(int value) {
                        return forNumber(value);
                    }

                    public static WifiBand forNumber(int value) {
                        switch (value) {
                            case 0:
                                return BAND_2GHZ;
                            case 1:
                                return BAND_5GHZ;
                            case 2:
                                return BAND_6GHZ;
                            default:
                                return null;
                        }
                    }

                    public static Internal.EnumLiteMap<WifiBand>
                            internalGetValueMap() {
                        return internalValueMap;
                    }

                    private static final Internal.EnumLiteMap<WifiBand>
                            internalValueMap =
                                    new Internal.EnumLiteMap<
                                            WifiBand>() {
                                        @Override
                                        public WifiBand findValueByNumber(int number) {
                                            return WifiBand.forNumber(number);
                                        }
                                    };

                    public static Internal.EnumVerifier internalGetVerifier() {
                        return WifiBandVerifier.INSTANCE;
                    }

                    public static final class WifiBandVerifier
                            implements Internal.EnumVerifier {
                        static final Internal.EnumVerifier INSTANCE =
                                new WifiBandVerifier();

                        private WifiBandVerifier() {}

                        @Override
                        public boolean isInRange(int number) {
                            return WifiBand.forNumber(number) != null;
                        }
                    }

                    private final int value;

                    private WifiBand(int value) {
                        this.value = value;
                    }
                }

                public static final int BAND_FIELD_NUMBER = 1;
                private int band_;

                @Override
                public int getBandValue() {
                    return band_;
                }

                @Override
                public ConnectivityInfo.WifiInfo.WifiBand getBand() {
                    ConnectivityInfo.WifiInfo.WifiBand result =
                            ConnectivityInfo.WifiInfo.WifiBand.forNumber(band_);
                    return result == null
                            ? ConnectivityInfo.WifiInfo.WifiBand.UNRECOGNIZED
                            : result;
                }

                private void setBandValue(int value) {
                    band_ = value;
                }

                private void setBand(ConnectivityInfo.WifiInfo.WifiBand value) {
                    band_ = value.getNumber();
                }

                private void clearBand() {
                    band_ = 0;
                }

                public static final int SSID_FIELD_NUMBER = 2;
                private String ssid_;

                @Override
                public String getSsid() {
                    return ssid_;
                }

                @Override
                public ByteString getSsidBytes() {
                    return ByteString.copyFromUtf8(ssid_);
                }

                private void setSsid(String value) {
                    value.getClass();
                    ssid_ = value;
                }

                private void clearSsid() {
                    ssid_ = getDefaultInstance().getSsid();
                }

                private void setSsidBytes(ByteString value) {
                    checkByteStringIsUtf8(value);
                    ssid_ = value.toStringUtf8();
                }

                public static final int PASSPHRASE_FIELD_NUMBER = 3;
                private String passphrase_;

                @Override
                public String getPassphrase() {
                    return passphrase_;
                }

                @Override
                public ByteString getPassphraseBytes() {
                    return ByteString.copyFromUtf8(passphrase_);
                }

                private void setPassphrase(String value) {
                    value.getClass();
                    passphrase_ = value;
                }

                private void clearPassphrase() {
                    passphrase_ = getDefaultInstance().getPassphrase();
                }

                private void setPassphraseBytes(ByteString value) {
                    checkByteStringIsUtf8(value);
                    passphrase_ = value.toStringUtf8();
                }

                public static final int BSSID_FIELD_NUMBER = 4;
                private String bssid_;

                @Override
                public String getBssid() {
                    return bssid_;
                }

                @Override
                public ByteString getBssidBytes() {
                    return ByteString.copyFromUtf8(bssid_);
                }

                private void setBssid(String value) {
                    value.getClass();
                    bssid_ = value;
                }

                private void clearBssid() {
                    bssid_ = getDefaultInstance().getBssid();
                }

                private void setBssidBytes(ByteString value) {
                    checkByteStringIsUtf8(value);
                    bssid_ = value.toStringUtf8();
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        ByteBuffer data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(ByteString data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        ByteString data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(byte[] data)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        byte[] data, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(InputStream input)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        InputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static ConnectivityInfo.WifiInfo parseDelimitedFrom(InputStream input)
                        throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.WifiInfo parseDelimitedFrom(
                        InputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(CodedInputStream input)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                }

                public static ConnectivityInfo.WifiInfo parseFrom(
                        CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                }

                public static WifiInfoBuilder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static WifiInfoBuilder newBuilder(
                        ConnectivityInfo.WifiInfo prototype) {
                    return DEFAULT_INSTANCE.createBuilder(prototype);
                }

                public static final class WifiInfoBuilder
                        extends GeneratedMessageLite.Builder<
                                        ConnectivityInfo.WifiInfo,
                                        ConnectivityInfo
                                                .WifiInfo.WifiInfoBuilder>
                        implements ConnectivityInfo.WifiInfoOrBuilder {
                    private WifiInfoBuilder() {
                        super(DEFAULT_INSTANCE);
                    }

                    @Override
                    public int getBandValue() {
                        return instance.getBandValue();
                    }

                    public WifiInfoBuilder setBandValue(int value) {
                        copyOnWrite();
                        instance.setBandValue(value);
                        return this;
                    }

                    @Override
                    public ConnectivityInfo.WifiInfo.WifiBand getBand() {
                        return instance.getBand();
                    }

                    public WifiInfoBuilder setBand(
                            ConnectivityInfo.WifiInfo.WifiBand value) {
                        copyOnWrite();
                        instance.setBand(value);
                        return this;
                    }

                    public WifiInfoBuilder clearBand() {
                        copyOnWrite();
                        instance.clearBand();
                        return this;
                    }

                    @Override
                    public String getSsid() {
                        return instance.getSsid();
                    }

                    @Override
                    public ByteString getSsidBytes() {
                        return instance.getSsidBytes();
                    }

                    public WifiInfoBuilder setSsid(String value) {
                        copyOnWrite();
                        instance.setSsid(value);
                        return this;
                    }

                    public WifiInfoBuilder clearSsid() {
                        copyOnWrite();
                        instance.clearSsid();
                        return this;
                    }

                    public WifiInfoBuilder setSsidBytes(ByteString value) {
                        copyOnWrite();
                        instance.setSsidBytes(value);
                        return this;
                    }

                    @Override
                    public String getPassphrase() {
                        return instance.getPassphrase();
                    }

                    @Override
                    public ByteString getPassphraseBytes() {
                        return instance.getPassphraseBytes();
                    }

                    public WifiInfoBuilder setPassphrase(String value) {
                        copyOnWrite();
                        instance.setPassphrase(value);
                        return this;
                    }

                    public WifiInfoBuilder clearPassphrase() {
                        copyOnWrite();
                        instance.clearPassphrase();
                        return this;
                    }

                    public WifiInfoBuilder setPassphraseBytes(ByteString value) {
                        copyOnWrite();
                        instance.setPassphraseBytes(value);
                        return this;
                    }

                    @Override
                    public String getBssid() {
                        return instance.getBssid();
                    }

                    @Override
                    public ByteString getBssidBytes() {
                        return instance.getBssidBytes();
                    }

                    public WifiInfoBuilder setBssid(String value) {
                        copyOnWrite();
                        instance.setBssid(value);
                        return this;
                    }

                    public WifiInfoBuilder clearBssid() {
                        copyOnWrite();
                        instance.clearBssid();
                        return this;
                    }

                    public WifiInfoBuilder setBssidBytes(ByteString value) {
                        copyOnWrite();
                        instance.setBssidBytes(value);
                        return this;
                    }
                }

                @Override
                @SuppressWarnings({"unchecked", "fallthrough"})
                public final Object dynamicMethod(
                        GeneratedMessageLite.MethodToInvoke method,
                        Object arg0,
                        Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            {
                                return new SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo();
                            }
                        case NEW_BUILDER:
                            {
                                return new SdipCore$PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo.WifiInfoBuilder();
                            }
                        case BUILD_MESSAGE_INFO:
                            {
                                Object[] objects =
                                        new Object[] {
                                            "band_",
                                            "ssid_",
                                            "passphrase_",
                                            "bssid_",
                                        };
                                String info =
                                        "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\f\u0002\u0208\u0003\u0208\u0004\u0208";
                                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                            }
                        case GET_DEFAULT_INSTANCE:
                            {
                                return DEFAULT_INSTANCE;
                            }
                        case GET_PARSER:
                            {
                                Parser<ConnectivityInfo.WifiInfo> parser = PARSER;
                                if (parser == null) {
                                    synchronized (
                                            ConnectivityInfo.WifiInfo.class) {
                                        parser = PARSER;
                                        if (parser == null) {
                                            parser =
                                                    new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                            DEFAULT_INSTANCE);
                                            PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            }
                        case GET_MEMOIZED_IS_INITIALIZED:
                            {
                                return (byte) 1;
                            }
                        case SET_MEMOIZED_IS_INITIALIZED:
                            {
                                return null;
                            }
                    }
                    throw new UnsupportedOperationException();
                }

                private static final ConnectivityInfo.WifiInfo DEFAULT_INSTANCE;

                static {
                    DEFAULT_INSTANCE = new ConnectivityInfo.WifiInfo();
                    registerDefaultInstance(
                            ConnectivityInfo.WifiInfo.class, DEFAULT_INSTANCE);
                }

                public static ConnectivityInfo.WifiInfo getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<ConnectivityInfo.WifiInfo> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private static volatile Parser<ConnectivityInfo.WifiInfo> PARSER;
            }

            public enum WifiApState implements Internal.EnumLite {
                UNKNOWN(0),
                ENABLING(1),
                ENABLED(2),
                DISABLING(3),
                DISABLED(4),
                UNRECOGNIZED(-1),
                ;

                public static final int UNKNOWN_VALUE = 0;
                public static final int ENABLING_VALUE = 1;
                public static final int ENABLED_VALUE = 2;
                public static final int DISABLING_VALUE = 3;
                public static final int DISABLED_VALUE = 4;

                @Override
                public final int getNumber() {
                    if (this == UNRECOGNIZED) {
                        throw new IllegalArgumentException(
                                "Can't get the number of an unknown enum value.");
                    }
                    return value;
                }

                @Deprecated
                public static WifiApState valueOf(int value) {
                    return forNumber(value);
                }

                public static WifiApState forNumber(int value) {
                    switch (value) {
                        case 0:
                            return UNKNOWN;
                        case 1:
                            return ENABLING;
                        case 2:
                            return ENABLED;
                        case 3:
                            return DISABLING;
                        case 4:
                            return DISABLED;
                        default:
                            return null;
                    }
                }

                public static Internal.EnumLiteMap<WifiApState>
                        internalGetValueMap() {
                    return internalValueMap;
                }

                private static final Internal.EnumLiteMap<WifiApState>
                        internalValueMap =
                                new Internal.EnumLiteMap<
                                        WifiApState>() {
                                    @Override
                                    public WifiApState findValueByNumber(int number) {
                                        return WifiApState.forNumber(number);
                                    }
                                };

                public static Internal.EnumVerifier internalGetVerifier() {
                    return WifiApStateVerifier.INSTANCE;
                }

                public static final class WifiApStateVerifier
                        implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE =
                            new WifiApStateVerifier();

                    private WifiApStateVerifier() {}

                    @Override
                    public boolean isInRange(int number) {
                        return WifiApState.forNumber(number) != null;
                    }
                }

                private final int value;

                private WifiApState(int value) {
                    this.value = value;
                }
            }

            // Presence bit of bleInfo_.
            private int bitField0_;

            public static final int WIFI_INFOS_FIELD_NUMBER = 1;
            private Internal.ProtobufList<
                            ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo>
                    wifiInfos_;

            @Override
            public java.util.List<
                            ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo>
                    getWifiInfosList() {
                return wifiInfos_;
            }

            public java.util.List<
                            ? extends ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfoOrBuilder>
                    getWifiInfosOrBuilderList() {
                return wifiInfos_;
            }

            @Override
            public int getWifiInfosCount() {
                return wifiInfos_.size();
            }

            @Override
            public ExtendedSystemInformation
                            .ConnectivityInfo.WifiInfo
                    getWifiInfos(int index) {
                return wifiInfos_.get(index);
            }

            public ExtendedSystemInformation
                            .ConnectivityInfo.WifiInfoOrBuilder
                    getWifiInfosOrBuilder(int index) {
                return wifiInfos_.get(index);
            }

            private void ensureWifiInfosIsMutable() {
                Internal.ProtobufList<
                                ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo>
                        tmp = wifiInfos_;
                if (!tmp.isModifiable()) {
                    wifiInfos_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }

            private void setWifiInfos(
                    int index,
                    ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo
                            value) {
                value.getClass();
                ensureWifiInfosIsMutable();
                wifiInfos_.set(index, value);
            }

            private void addWifiInfos(
                    ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo
                            value) {
                value.getClass();
                ensureWifiInfosIsMutable();
                wifiInfos_.add(value);
            }

            private void addWifiInfos(
                    int index,
                    ExtendedSystemInformation
                                    .ConnectivityInfo.WifiInfo
                            value) {
                value.getClass();
                ensureWifiInfosIsMutable();
                wifiInfos_.add(index, value);
            }

            private void addAllWifiInfos(
                    Iterable<
                                    ? extends ExtendedSystemInformation
                                            .ConnectivityInfo.WifiInfo>
                            values) {
                ensureWifiInfosIsMutable();
                AbstractMessageLite.addAll(values, wifiInfos_);
            }

            private void clearWifiInfos() {
                wifiInfos_ = emptyProtobufList();
            }

            private void removeWifiInfos(int index) {
                ensureWifiInfosIsMutable();
                wifiInfos_.remove(index);
            }

            public static final int BLE_INFO_FIELD_NUMBER = 2;
            private ExtendedSystemInformation.ConnectivityInfo.BleInfo bleInfo_;

            @Override
            public boolean hasBleInfo() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public ExtendedSystemInformation.ConnectivityInfo.BleInfo
                    getBleInfo() {
                return bleInfo_ == null
                        ? ExtendedSystemInformation.ConnectivityInfo.BleInfo.getDefaultInstance()
                        : bleInfo_;
            }

            private void setBleInfo(
                    ExtendedSystemInformation.ConnectivityInfo.BleInfo value) {
                value.getClass();
                bleInfo_ = value;
                bitField0_ |= 0x00000001;
            }

            @SuppressWarnings("ReferenceEquality")
            private void mergeBleInfo(
                    ExtendedSystemInformation.ConnectivityInfo.BleInfo value) {
                value.getClass();
                if (bleInfo_ != null
                        && bleInfo_
                                != ExtendedSystemInformation.ConnectivityInfo.BleInfo.getDefaultInstance()) {
                    bleInfo_ =
                            ExtendedSystemInformation.ConnectivityInfo.BleInfo.newBuilder(
                                            bleInfo_)
                                    .mergeFrom(value)
                                    .buildPartial();
                } else {
                    bleInfo_ = value;
                }
                bitField0_ |= 0x00000001;
            }

            private void clearBleInfo() {
                bleInfo_ = null;
                bitField0_ &= ~0x00000001;
            }

            public static final int WIFI_AP_STATE_FIELD_NUMBER = 3;
            private int wifiApState_;

            @Override
            public int getWifiApStateValue() {
                return wifiApState_;
            }

            @Override
            public ExtendedSystemInformation
                            .ConnectivityInfo.WifiApState
                    getWifiApState() {
                ExtendedSystemInformation
                                .ConnectivityInfo.WifiApState
                        result =
                                ExtendedSystemInformation
                                        .ConnectivityInfo.WifiApState.forNumber(wifiApState_);
                return result == null
                        ? ExtendedSystemInformation
                                .ConnectivityInfo.WifiApState.UNRECOGNIZED
                        : result;
            }

            private void setWifiApStateValue(int value) {
                wifiApState_ = value;
            }

            private void setWifiApState(ExtendedSystemInformation
                                            .ConnectivityInfo.WifiApState
                    value) {
                wifiApState_ = value.getNumber();
            }

            private void clearWifiApState() {
                wifiApState_ = 0;
            }

            public static ConnectivityInfo parseFrom(ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ConnectivityInfo parseFrom(
                    ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ConnectivityInfo parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ConnectivityInfo parseFrom(
                    ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ConnectivityInfo parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ConnectivityInfo parseFrom(
                    byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ConnectivityInfo parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ConnectivityInfo parseFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ConnectivityInfo parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static ConnectivityInfo parseDelimitedFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ConnectivityInfo parseFrom(CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ConnectivityInfo parseFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ConnectivityInfoBuilder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static ConnectivityInfoBuilder newBuilder(
                    ExtendedSystemInformation.ConnectivityInfo prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class ConnectivityInfoBuilder
                    extends GeneratedMessageLite.Builder<
                                    ExtendedSystemInformation
                                            .ConnectivityInfo,
                                    ExtendedSystemInformation
                                                    .ConnectivityInfo
                                            .ConnectivityInfoBuilder>
                    implements ExtendedSystemInformation
                            .ConnectivityInfoOrBuilder {
                private ConnectivityInfoBuilder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public java.util.List<
                                ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo>
                        getWifiInfosList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getWifiInfosList());
                }

                @Override
                public int getWifiInfosCount() {
                    return instance.getWifiInfosCount();
                }

                @Override
                public ExtendedSystemInformation
                                .ConnectivityInfo.WifiInfo
                        getWifiInfos(int index) {
                    return instance.getWifiInfos(index);
                }

                public ConnectivityInfoBuilder setWifiInfos(
                        int index,
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                                value) {
                    copyOnWrite();
                    instance.setWifiInfos(index, value);
                    return this;
                }

                public ConnectivityInfoBuilder setWifiInfos(
                        int index,
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                            .WifiInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.setWifiInfos(index, builderForValue.build());
                    return this;
                }

                public ConnectivityInfoBuilder addWifiInfos(
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                                value) {
                    copyOnWrite();
                    instance.addWifiInfos(value);
                    return this;
                }

                public ConnectivityInfoBuilder addWifiInfos(
                        int index,
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                                value) {
                    copyOnWrite();
                    instance.addWifiInfos(index, value);
                    return this;
                }

                public ConnectivityInfoBuilder addWifiInfos(
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                            .WifiInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.addWifiInfos(builderForValue.build());
                    return this;
                }

                public ConnectivityInfoBuilder addWifiInfos(
                        int index,
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiInfo
                            .WifiInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.addWifiInfos(index, builderForValue.build());
                    return this;
                }

                public ConnectivityInfoBuilder addAllWifiInfos(
                        Iterable<
                                        ? extends ExtendedSystemInformation
                                                .ConnectivityInfo.WifiInfo>
                                values) {
                    copyOnWrite();
                    instance.addAllWifiInfos(values);
                    return this;
                }

                public ConnectivityInfoBuilder clearWifiInfos() {
                    copyOnWrite();
                    instance.clearWifiInfos();
                    return this;
                }

                public ConnectivityInfoBuilder removeWifiInfos(int index) {
                    copyOnWrite();
                    instance.removeWifiInfos(index);
                    return this;
                }

                @Override
                public boolean hasBleInfo() {
                    return instance.hasBleInfo();
                }

                @Override
                public ExtendedSystemInformation.ConnectivityInfo.BleInfo
                        getBleInfo() {
                    return instance.getBleInfo();
                }

                public ConnectivityInfoBuilder setBleInfo(
                        ExtendedSystemInformation.ConnectivityInfo.BleInfo value) {
                    copyOnWrite();
                    instance.setBleInfo(value);
                    return this;
                }

                public ConnectivityInfoBuilder setBleInfo(
                        ExtendedSystemInformation.ConnectivityInfo.BleInfo.BleInfoBuilder
                                builderForValue) {
                    copyOnWrite();
                    instance.setBleInfo(builderForValue.build());
                    return this;
                }

                public ConnectivityInfoBuilder mergeBleInfo(
                        ExtendedSystemInformation.ConnectivityInfo.BleInfo value) {
                    copyOnWrite();
                    instance.mergeBleInfo(value);
                    return this;
                }

                public ConnectivityInfoBuilder clearBleInfo() {
                    copyOnWrite();
                    instance.clearBleInfo();
                    return this;
                }

                @Override
                public int getWifiApStateValue() {
                    return instance.getWifiApStateValue();
                }

                public ConnectivityInfoBuilder setWifiApStateValue(int value) {
                    copyOnWrite();
                    instance.setWifiApStateValue(value);
                    return this;
                }

                @Override
                public ExtendedSystemInformation
                                .ConnectivityInfo.WifiApState
                        getWifiApState() {
                    return instance.getWifiApState();
                }

                public ConnectivityInfoBuilder setWifiApState(
                        ExtendedSystemInformation
                                        .ConnectivityInfo.WifiApState
                                value) {
                    copyOnWrite();
                    instance.setWifiApState(value);
                    return this;
                }

                public ConnectivityInfoBuilder clearWifiApState() {
                    copyOnWrite();
                    instance.clearWifiApState();
                    return this;
                }
            }

            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            public final Object dynamicMethod(
                    GeneratedMessageLite.MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        {
                            return new SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ConnectivityInfo();
                        }
                    case NEW_BUILDER:
                        {
                            return new SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ConnectivityInfo.ConnectivityInfoBuilder();
                        }
                    case BUILD_MESSAGE_INFO:
                        {
                            Object[] objects =
                                    new Object[] {
                                        "bitField0_",
                                        "wifiInfos_",
                                        ConnectivityInfo.WifiInfo.class,
                                        "bleInfo_",
                                        "wifiApState_",
                                    };
                            String info =
                                    "\0\u0003\0\u0001\u0001\u0003\u0003\0\u0001\0\u0001\u001b\u0002\u1009\0\u0003\f";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                        }
                    case GET_DEFAULT_INSTANCE:
                        {
                            return DEFAULT_INSTANCE;
                        }
                    case GET_PARSER:
                        {
                            Parser<
                                            SdipCore$PairingResponse.ExtendedSystemInformation
                                                    .ConnectivityInfo>
                                    parser = PARSER;
                            if (parser == null) {
                                synchronized (
                                        SdipCore$PairingResponse.ExtendedSystemInformation
                                                .ConnectivityInfo.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                        DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                    case GET_MEMOIZED_IS_INITIALIZED:
                        {
                            return (byte) 1;
                        }
                    case SET_MEMOIZED_IS_INITIALIZED:
                        {
                            return null;
                        }
                }
                throw new UnsupportedOperationException();
            }

            private static final SdipCore$PairingResponse.ExtendedSystemInformation
                            .ConnectivityInfo
                    DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new SdipCore$PairingResponse.ExtendedSystemInformation.ConnectivityInfo();
                registerDefaultInstance(
                        SdipCore$PairingResponse.ExtendedSystemInformation.ConnectivityInfo.class,
                        DEFAULT_INSTANCE);
            }

            public static SdipCore$PairingResponse.ExtendedSystemInformation
                            .ConnectivityInfo
                    getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<
                            SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ConnectivityInfo>
                    parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile Parser<
                            SdipCore$PairingResponse.ExtendedSystemInformation
                                    .ConnectivityInfo>
                    PARSER;
        }

        // Presence bits: 1 for extendedIdentityInfo_, 2 for connectivityInfo_.
        private int bitField0_;

        public static final int EXTENDED_IDENTITY_INFO_FIELD_NUMBER = 1;
        private ExtendedSystemInformation.ExtendedIdentityInfo
                extendedIdentityInfo_;

        @Override
        public boolean hasExtendedIdentityInfo() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public ExtendedSystemInformation.ExtendedIdentityInfo
                getExtendedIdentityInfo() {
            return extendedIdentityInfo_ == null
                    ? ExtendedSystemInformation.ExtendedIdentityInfo.getDefaultInstance()
                    : extendedIdentityInfo_;
        }

        private void setExtendedIdentityInfo(
                ExtendedSystemInformation.ExtendedIdentityInfo
                        value) {
            value.getClass();
            extendedIdentityInfo_ = value;
            bitField0_ |= 0x00000001;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeExtendedIdentityInfo(
                ExtendedSystemInformation.ExtendedIdentityInfo
                        value) {
            value.getClass();
            if (extendedIdentityInfo_ != null
                    && extendedIdentityInfo_
                            != ExtendedSystemInformation.ExtendedIdentityInfo.getDefaultInstance()) {
                extendedIdentityInfo_ =
                        ExtendedSystemInformation.ExtendedIdentityInfo.newBuilder(
                                        extendedIdentityInfo_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                extendedIdentityInfo_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearExtendedIdentityInfo() {
            extendedIdentityInfo_ = null;
            bitField0_ &= ~0x00000001;
        }

        public static final int CONNECTIVITY_INFO_FIELD_NUMBER = 2;
        private ExtendedSystemInformation.ConnectivityInfo connectivityInfo_;

        @Override
        public boolean hasConnectivityInfo() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        @Override
        public ExtendedSystemInformation.ConnectivityInfo
                getConnectivityInfo() {
            return connectivityInfo_ == null
                    ? ExtendedSystemInformation.ConnectivityInfo.getDefaultInstance()
                    : connectivityInfo_;
        }

        private void setConnectivityInfo(
                ExtendedSystemInformation.ConnectivityInfo value) {
            value.getClass();
            connectivityInfo_ = value;
            bitField0_ |= 0x00000002;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeConnectivityInfo(
                ExtendedSystemInformation.ConnectivityInfo value) {
            value.getClass();
            if (connectivityInfo_ != null
                    && connectivityInfo_
                            != ExtendedSystemInformation.ConnectivityInfo.getDefaultInstance()) {
                connectivityInfo_ =
                        ExtendedSystemInformation.ConnectivityInfo.newBuilder(
                                        connectivityInfo_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                connectivityInfo_ = value;
            }
            bitField0_ |= 0x00000002;
        }

        private void clearConnectivityInfo() {
            connectivityInfo_ = null;
            bitField0_ &= ~0x00000002;
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExtendedSystemInformationBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ExtendedSystemInformationBuilder newBuilder(
                SdipCore$PairingResponse.ExtendedSystemInformation prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class ExtendedSystemInformationBuilder
                extends GeneratedMessageLite.Builder<
                                SdipCore$PairingResponse.ExtendedSystemInformation,
                                ExtendedSystemInformationBuilder>
                implements ExtendedSystemInformationOrBuilder {
            private ExtendedSystemInformationBuilder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasExtendedIdentityInfo() {
                return instance.hasExtendedIdentityInfo();
            }

            @Override
            public ExtendedSystemInformation.ExtendedIdentityInfo
                    getExtendedIdentityInfo() {
                return instance.getExtendedIdentityInfo();
            }

            public ExtendedSystemInformationBuilder setExtendedIdentityInfo(
                    ExtendedSystemInformation.ExtendedIdentityInfo
                            value) {
                copyOnWrite();
                instance.setExtendedIdentityInfo(value);
                return this;
            }

            public ExtendedSystemInformationBuilder setExtendedIdentityInfo(
                    ExtendedSystemInformation.ExtendedIdentityInfo
                                    .ExtendedIdentityInfoBuilder
                            builderForValue) {
                copyOnWrite();
                instance.setExtendedIdentityInfo(builderForValue.build());
                return this;
            }

            public ExtendedSystemInformationBuilder mergeExtendedIdentityInfo(
                    ExtendedSystemInformation.ExtendedIdentityInfo
                            value) {
                copyOnWrite();
                instance.mergeExtendedIdentityInfo(value);
                return this;
            }

            public ExtendedSystemInformationBuilder clearExtendedIdentityInfo() {
                copyOnWrite();
                instance.clearExtendedIdentityInfo();
                return this;
            }

            @Override
            public boolean hasConnectivityInfo() {
                return instance.hasConnectivityInfo();
            }

            @Override
            public ExtendedSystemInformation.ConnectivityInfo
                    getConnectivityInfo() {
                return instance.getConnectivityInfo();
            }

            public ExtendedSystemInformationBuilder setConnectivityInfo(
                    ExtendedSystemInformation.ConnectivityInfo value) {
                copyOnWrite();
                instance.setConnectivityInfo(value);
                return this;
            }

            public ExtendedSystemInformationBuilder setConnectivityInfo(
                    ExtendedSystemInformation.ConnectivityInfo
                                    .ConnectivityInfoBuilder
                            builderForValue) {
                copyOnWrite();
                instance.setConnectivityInfo(builderForValue.build());
                return this;
            }

            public ExtendedSystemInformationBuilder mergeConnectivityInfo(
                    ExtendedSystemInformation.ConnectivityInfo value) {
                copyOnWrite();
                instance.mergeConnectivityInfo(value);
                return this;
            }

            public ExtendedSystemInformationBuilder clearConnectivityInfo() {
                copyOnWrite();
                instance.clearConnectivityInfo();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new SdipCore$PairingResponse.ExtendedSystemInformation();
                    }
                case NEW_BUILDER:
                    {
                        return new SdipCore$PairingResponse.ExtendedSystemInformation
                                .ExtendedSystemInformationBuilder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objects =
                                new Object[] {
                                    "bitField0_",
                                    "extendedIdentityInfo_",
                                    "connectivityInfo_",
                                };
                        String info =
                                "\0\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1009\0\u0002\u1009\u0001";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<SdipCore$PairingResponse.ExtendedSystemInformation> parser = PARSER;
                        if (parser == null) {
                            synchronized (SdipCore$PairingResponse.ExtendedSystemInformation.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final SdipCore$PairingResponse.ExtendedSystemInformation DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SdipCore$PairingResponse.ExtendedSystemInformation();
            registerDefaultInstance(
                    SdipCore$PairingResponse.ExtendedSystemInformation.class, DEFAULT_INSTANCE);
        }

        public static SdipCore$PairingResponse.ExtendedSystemInformation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SdipCore$PairingResponse.ExtendedSystemInformation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<SdipCore$PairingResponse.ExtendedSystemInformation> PARSER;
    }

    // The oneof "state": stateCase_ holds the field number of the set member (0 if none),
    // state_ holds its value.
    private int stateCase_ = 0;
    private Object state_;

    public enum StateCase {
        USER_CONSENT_CHANGE(1),
        PAIRING_FAILED(2),
        PAIRING_SUCCESSFUL(3),
        EXTENSION_UPDATE(4),
        EXTENDED_SYSTEM_INFORMATION(5),
        STATE_NOT_SET(0);
        private final int value;

        private StateCase(int value) {
            this.value = value;
        }

        @Deprecated
        public static StateCase valueOf(int value) {
            return forNumber(value);
        }

        public static StateCase forNumber(int value) {
            switch (value) {
                case 1:
                    return USER_CONSENT_CHANGE;
                case 2:
                    return PAIRING_FAILED;
                case 3:
                    return PAIRING_SUCCESSFUL;
                case 4:
                    return EXTENSION_UPDATE;
                case 5:
                    return EXTENDED_SYSTEM_INFORMATION;
                case 0:
                    return STATE_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    };

    @Override
    public StateCase getStateCase() {
        return StateCase.forNumber(stateCase_);
    }

    private void clearState() {
        stateCase_ = 0;
        state_ = null;
    }

    public static final int USER_CONSENT_CHANGE_FIELD_NUMBER = 1;

    @Override
    public boolean hasUserConsentChange() {
        return stateCase_ == 1;
    }

    @Override
    public SdipCore$PairingResponse.UserConsentChange getUserConsentChange() {
        if (stateCase_ == 1) {
            return (SdipCore$PairingResponse.UserConsentChange) state_;
        }
        return SdipCore$PairingResponse.UserConsentChange.getDefaultInstance();
    }

    private void setUserConsentChange(SdipCore$PairingResponse.UserConsentChange value) {
        value.getClass();
        state_ = value;
        stateCase_ = 1;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeUserConsentChange(SdipCore$PairingResponse.UserConsentChange value) {
        value.getClass();
        if (stateCase_ == 1
                && state_
                        != SdipCore$PairingResponse.UserConsentChange.getDefaultInstance()) {
            state_ =
                    SdipCore$PairingResponse.UserConsentChange.newBuilder(
                                    (SdipCore$PairingResponse.UserConsentChange) state_)
                            .mergeFrom(value)
                            .buildPartial();
        } else {
            state_ = value;
        }
        stateCase_ = 1;
    }

    private void clearUserConsentChange() {
        if (stateCase_ == 1) {
            stateCase_ = 0;
            state_ = null;
        }
    }

    public static final int PAIRING_FAILED_FIELD_NUMBER = 2;

    @Override
    public boolean hasPairingFailed() {
        return stateCase_ == 2;
    }

    @Override
    public SdipCore$PairingResponse.PairingFailed getPairingFailed() {
        if (stateCase_ == 2) {
            return (SdipCore$PairingResponse.PairingFailed) state_;
        }
        return SdipCore$PairingResponse.PairingFailed.getDefaultInstance();
    }

    private void setPairingFailed(SdipCore$PairingResponse.PairingFailed value) {
        value.getClass();
        state_ = value;
        stateCase_ = 2;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergePairingFailed(SdipCore$PairingResponse.PairingFailed value) {
        value.getClass();
        if (stateCase_ == 2
                && state_
                        != SdipCore$PairingResponse.PairingFailed.getDefaultInstance()) {
            state_ =
                    SdipCore$PairingResponse.PairingFailed.newBuilder(
                                    (SdipCore$PairingResponse.PairingFailed) state_)
                            .mergeFrom(value)
                            .buildPartial();
        } else {
            state_ = value;
        }
        stateCase_ = 2;
    }

    private void clearPairingFailed() {
        if (stateCase_ == 2) {
            stateCase_ = 0;
            state_ = null;
        }
    }

    public static final int PAIRING_SUCCESSFUL_FIELD_NUMBER = 3;

    @Override
    public boolean hasPairingSuccessful() {
        return stateCase_ == 3;
    }

    @Override
    public SdipCore$PairingResponse.PairingSuccessful getPairingSuccessful() {
        if (stateCase_ == 3) {
            return (SdipCore$PairingResponse.PairingSuccessful) state_;
        }
        return SdipCore$PairingResponse.PairingSuccessful.getDefaultInstance();
    }

    private void setPairingSuccessful(SdipCore$PairingResponse.PairingSuccessful value) {
        value.getClass();
        state_ = value;
        stateCase_ = 3;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergePairingSuccessful(SdipCore$PairingResponse.PairingSuccessful value) {
        value.getClass();
        if (stateCase_ == 3
                && state_
                        != SdipCore$PairingResponse.PairingSuccessful.getDefaultInstance()) {
            state_ =
                    SdipCore$PairingResponse.PairingSuccessful.newBuilder(
                                    (SdipCore$PairingResponse.PairingSuccessful) state_)
                            .mergeFrom(value)
                            .buildPartial();
        } else {
            state_ = value;
        }
        stateCase_ = 3;
    }

    private void clearPairingSuccessful() {
        if (stateCase_ == 3) {
            stateCase_ = 0;
            state_ = null;
        }
    }

    public static final int EXTENSION_UPDATE_FIELD_NUMBER = 4;

    @Override
    public boolean hasExtensionUpdate() {
        return stateCase_ == 4;
    }

    @Override
    public SdipCore$PairingResponse.ExtensionUpdate getExtensionUpdate() {
        if (stateCase_ == 4) {
            return (SdipCore$PairingResponse.ExtensionUpdate) state_;
        }
        return SdipCore$PairingResponse.ExtensionUpdate.getDefaultInstance();
    }

    private void setExtensionUpdate(SdipCore$PairingResponse.ExtensionUpdate value) {
        value.getClass();
        state_ = value;
        stateCase_ = 4;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeExtensionUpdate(SdipCore$PairingResponse.ExtensionUpdate value) {
        value.getClass();
        if (stateCase_ == 4
                && state_
                        != SdipCore$PairingResponse.ExtensionUpdate.getDefaultInstance()) {
            state_ =
                    SdipCore$PairingResponse.ExtensionUpdate.newBuilder(
                                    (SdipCore$PairingResponse.ExtensionUpdate) state_)
                            .mergeFrom(value)
                            .buildPartial();
        } else {
            state_ = value;
        }
        stateCase_ = 4;
    }

    private void clearExtensionUpdate() {
        if (stateCase_ == 4) {
            stateCase_ = 0;
            state_ = null;
        }
    }

    public static final int EXTENDED_SYSTEM_INFORMATION_FIELD_NUMBER = 5;

    @Override
    public boolean hasExtendedSystemInformation() {
        return stateCase_ == 5;
    }

    @Override
    public SdipCore$PairingResponse.ExtendedSystemInformation getExtendedSystemInformation() {
        if (stateCase_ == 5) {
            return (SdipCore$PairingResponse.ExtendedSystemInformation) state_;
        }
        return SdipCore$PairingResponse.ExtendedSystemInformation.getDefaultInstance();
    }

    private void setExtendedSystemInformation(SdipCore$PairingResponse.ExtendedSystemInformation value) {
        value.getClass();
        state_ = value;
        stateCase_ = 5;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeExtendedSystemInformation(SdipCore$PairingResponse.ExtendedSystemInformation value) {
        value.getClass();
        if (stateCase_ == 5
                && state_
                        != SdipCore$PairingResponse.ExtendedSystemInformation.getDefaultInstance()) {
            state_ =
                    SdipCore$PairingResponse.ExtendedSystemInformation.newBuilder(
                                    (SdipCore$PairingResponse.ExtendedSystemInformation) state_)
                            .mergeFrom(value)
                            .buildPartial();
        } else {
            state_ = value;
        }
        stateCase_ = 5;
    }

    private void clearExtendedSystemInformation() {
        if (stateCase_ == 5) {
            stateCase_ = 0;
            state_ = null;
        }
    }

    public static SdipCore$PairingResponse parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingResponse parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingResponse parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingResponse parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingResponse parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingResponse parseFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SdipCore$PairingResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingResponse parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SdipCore$PairingResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingResponse parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PairingResponseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static PairingResponseBuilder newBuilder(SdipCore$PairingResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class PairingResponseBuilder
            extends GeneratedMessageLite.Builder<
                            SdipCore$PairingResponse,
                            SdipCore$PairingResponse.PairingResponseBuilder>
                    implements PairingResponseOrBuilder {
        private PairingResponseBuilder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public StateCase getStateCase() {
            return instance.getStateCase();
        }

        public PairingResponseBuilder clearState() {
            copyOnWrite();
            instance.clearState();
            return this;
        }

        @Override
        public boolean hasUserConsentChange() {
            return instance.hasUserConsentChange();
        }

        @Override
        public SdipCore$PairingResponse.UserConsentChange getUserConsentChange() {
            return instance.getUserConsentChange();
        }

        public PairingResponseBuilder setUserConsentChange(
                SdipCore$PairingResponse.UserConsentChange value) {
            copyOnWrite();
            instance.setUserConsentChange(value);
            return this;
        }

        public PairingResponseBuilder setUserConsentChange(
                SdipCore$PairingResponse.UserConsentChange.UserConsentChangeBuilder builderForValue) {
            copyOnWrite();
            instance.setUserConsentChange(builderForValue.build());
            return this;
        }

        public PairingResponseBuilder mergeUserConsentChange(
                SdipCore$PairingResponse.UserConsentChange value) {
            copyOnWrite();
            instance.mergeUserConsentChange(value);
            return this;
        }

        public PairingResponseBuilder clearUserConsentChange() {
            copyOnWrite();
            instance.clearUserConsentChange();
            return this;
        }

        @Override
        public boolean hasPairingFailed() {
            return instance.hasPairingFailed();
        }

        @Override
        public SdipCore$PairingResponse.PairingFailed getPairingFailed() {
            return instance.getPairingFailed();
        }

        public PairingResponseBuilder setPairingFailed(SdipCore$PairingResponse.PairingFailed value) {
            copyOnWrite();
            instance.setPairingFailed(value);
            return this;
        }

        public PairingResponseBuilder setPairingFailed(
                SdipCore$PairingResponse.PairingFailed.PairingFailedBuilder builderForValue) {
            copyOnWrite();
            instance.setPairingFailed(builderForValue.build());
            return this;
        }

        public PairingResponseBuilder mergePairingFailed(SdipCore$PairingResponse.PairingFailed value) {
            copyOnWrite();
            instance.mergePairingFailed(value);
            return this;
        }

        public PairingResponseBuilder clearPairingFailed() {
            copyOnWrite();
            instance.clearPairingFailed();
            return this;
        }

        @Override
        public boolean hasPairingSuccessful() {
            return instance.hasPairingSuccessful();
        }

        @Override
        public SdipCore$PairingResponse.PairingSuccessful getPairingSuccessful() {
            return instance.getPairingSuccessful();
        }

        public PairingResponseBuilder setPairingSuccessful(
                SdipCore$PairingResponse.PairingSuccessful value) {
            copyOnWrite();
            instance.setPairingSuccessful(value);
            return this;
        }

        public PairingResponseBuilder setPairingSuccessful(
                SdipCore$PairingResponse.PairingSuccessful.PairingSuccessfulBuilder builderForValue) {
            copyOnWrite();
            instance.setPairingSuccessful(builderForValue.build());
            return this;
        }

        public PairingResponseBuilder mergePairingSuccessful(
                SdipCore$PairingResponse.PairingSuccessful value) {
            copyOnWrite();
            instance.mergePairingSuccessful(value);
            return this;
        }

        public PairingResponseBuilder clearPairingSuccessful() {
            copyOnWrite();
            instance.clearPairingSuccessful();
            return this;
        }

        @Override
        public boolean hasExtensionUpdate() {
            return instance.hasExtensionUpdate();
        }

        @Override
        public SdipCore$PairingResponse.ExtensionUpdate getExtensionUpdate() {
            return instance.getExtensionUpdate();
        }

        public PairingResponseBuilder setExtensionUpdate(
                SdipCore$PairingResponse.ExtensionUpdate value) {
            copyOnWrite();
            instance.setExtensionUpdate(value);
            return this;
        }

        public PairingResponseBuilder setExtensionUpdate(
                SdipCore$PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder builderForValue) {
            copyOnWrite();
            instance.setExtensionUpdate(builderForValue.build());
            return this;
        }

        public PairingResponseBuilder mergeExtensionUpdate(
                SdipCore$PairingResponse.ExtensionUpdate value) {
            copyOnWrite();
            instance.mergeExtensionUpdate(value);
            return this;
        }

        public PairingResponseBuilder clearExtensionUpdate() {
            copyOnWrite();
            instance.clearExtensionUpdate();
            return this;
        }

        @Override
        public boolean hasExtendedSystemInformation() {
            return instance.hasExtendedSystemInformation();
        }

        @Override
        public SdipCore$PairingResponse.ExtendedSystemInformation getExtendedSystemInformation() {
            return instance.getExtendedSystemInformation();
        }

        public PairingResponseBuilder setExtendedSystemInformation(
                SdipCore$PairingResponse.ExtendedSystemInformation value) {
            copyOnWrite();
            instance.setExtendedSystemInformation(value);
            return this;
        }

        public PairingResponseBuilder setExtendedSystemInformation(
                SdipCore$PairingResponse.ExtendedSystemInformation.ExtendedSystemInformationBuilder builderForValue) {
            copyOnWrite();
            instance.setExtendedSystemInformation(builderForValue.build());
            return this;
        }

        public PairingResponseBuilder mergeExtendedSystemInformation(
                SdipCore$PairingResponse.ExtendedSystemInformation value) {
            copyOnWrite();
            instance.mergeExtendedSystemInformation(value);
            return this;
        }

        public PairingResponseBuilder clearExtendedSystemInformation() {
            copyOnWrite();
            instance.clearExtendedSystemInformation();
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0,
            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                {
                    return new SdipCore$PairingResponse();
                }
            case NEW_BUILDER:
                {
                    return new PairingResponseBuilder();
                }
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects =
                            new Object[] {
                                "state_",
                                "stateCase_",
                                UserConsentChange.class,
                                PairingFailed.class,
                                PairingSuccessful.class,
                                ExtensionUpdate.class,
                                ExtendedSystemInformation.class,
                            };
                    String info =
                            "\0\u0005\u0001\0\u0001\u0005\u0005\0\0\0\u0001<\0\u0002<\0\u0003<\0\u0004<\0\u0005<\0";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
            case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
            case GET_PARSER:
                {
                    Parser<SdipCore$PairingResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (SdipCore$PairingResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte) 1;
                }
            case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
        }
        throw new UnsupportedOperationException();
    }

    private static final SdipCore$PairingResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SdipCore$PairingResponse();
        registerDefaultInstance(SdipCore$PairingResponse.class, DEFAULT_INSTANCE);
    }

    public static SdipCore$PairingResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SdipCore$PairingResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile Parser<SdipCore$PairingResponse> PARSER;
}
