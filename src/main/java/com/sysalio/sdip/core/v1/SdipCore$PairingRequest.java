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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SdipCore$PairingRequest extends GeneratedMessageLite<SdipCore$PairingRequest, SdipCore$PairingRequest.PairingRequestBuilder> implements PairingRequestOrBuilder {
    private static final SdipCore$PairingRequest DEFAULT_INSTANCE = new SdipCore$PairingRequest();
    public static final int JWT_V2_FIELD_NUMBER = 2;
    private static volatile Parser<SdipCore$PairingRequest> PARSER;
    private Object request_;
    private int requestCase_ = 0;

    public enum RequestCase {
        JWT_V2(2),
        REQUEST_NOT_SET(0);
        
        private final int value;

        RequestCase(int value) {
            this.value = value;
        }

        @Deprecated
        public static RequestCase valueOf(int value) {
            return forNumber(value);
        }

        public static RequestCase forNumber(int value) {
            if (value == 0) {
                return REQUEST_NOT_SET;
            }
            if (value != 2) {
                return null;
            }
            return JWT_V2;
        }

        public int getNumber() {
            return this.value;
        }
    }

    public enum UserConsentMode implements Internal.EnumLite {
        DEFAULT(0),
        EXPLICITLY_USER_INITIATED(1),
        UNRECOGNIZED(-1);
        
        public static final int DEFAULT_VALUE = 0;
        public static final int EXPLICITLY_USER_INITIATED_VALUE = 1;
        private static final Internal.EnumLiteMap<UserConsentMode> internalValueMap;
        private final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static UserConsentMode valueOf(int value) {
            return forNumber(value);
        }

        public static UserConsentMode forNumber(int value) {
            if (value == 0) {
                return DEFAULT;
            }
            if (value != 1) {
                return null;
            }
            return EXPLICITLY_USER_INITIATED;
        }

        public static Internal.EnumLiteMap<UserConsentMode> internalGetValueMap() {
            return internalValueMap;
        }

        public static final class UserConsentModeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new UserConsentModeVerifier();

            private UserConsentModeVerifier() {
            }

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int number) {
                return UserConsentMode.forNumber(number) != null;
            }
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return UserConsentModeVerifier.INSTANCE;
        }

        private UserConsentMode(int value) {
            this.value = value;
        }

        static {
            internalValueMap = new Internal.EnumLiteMap<UserConsentMode>() {

                @Override // com.google.protobuf.Internal.EnumLiteMap
                public UserConsentMode findValueByNumber(int number) {
                    return UserConsentMode.forNumber(number);
                }
            };
        }
    }

    public interface JwtV2OrBuilder extends MessageLiteOrBuilder {
        String getCertChain();

        ByteString getCertChainBytes();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        MessageLite getDefaultInstanceForType();

        String getToken();

        ByteString getTokenBytes();

        UserConsentMode getUserConsentMode();

        int getUserConsentModeValue();

        @Override // com.google.protobuf.MessageLiteOrBuilder
        boolean isInitialized();
    }

    public static final class PairingRequestBuilder extends GeneratedMessageLite.Builder<SdipCore$PairingRequest, PairingRequestBuilder> implements PairingRequestOrBuilder {
        // Marker parameter only; delegates to the private constructor.
        public PairingRequestBuilder(PairingRequestBuilderMarker marker) {
            this();
        }

        private PairingRequestBuilder() {
            super(SdipCore$PairingRequest.defaultInstance());
        }

        @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
        public RequestCase getRequestCase() {
            return ((SdipCore$PairingRequest) this.instance).getRequestCase();
        }

        public PairingRequestBuilder clearRequest() {
            copyOnWrite();
            ((SdipCore$PairingRequest) this.instance).clearRequest();
            return this;
        }

        @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
        public boolean hasJwtV2() {
            return ((SdipCore$PairingRequest) this.instance).hasJwtV2();
        }

        @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
        public JwtV2 getJwtV2() {
            return ((SdipCore$PairingRequest) this.instance).getJwtV2();
        }

        public PairingRequestBuilder setJwtV2(JwtV2 value) {
            copyOnWrite();
            ((SdipCore$PairingRequest) this.instance).setJwtV2(value);
            return this;
        }

        public PairingRequestBuilder setJwtV2(JwtV2.JwtV2Builder builderForValue) {
            copyOnWrite();
            ((SdipCore$PairingRequest) this.instance).setJwtV2((JwtV2) builderForValue.build());
            return this;
        }

        public PairingRequestBuilder mergeJwtV2(JwtV2 value) {
            copyOnWrite();
            ((SdipCore$PairingRequest) this.instance).mergeJwtV2(value);
            return this;
        }

        public PairingRequestBuilder clearJwtV2() {
            copyOnWrite();
            ((SdipCore$PairingRequest) this.instance).clearJwtV2();
            return this;
        }
    }

    public static final class JwtV2 extends GeneratedMessageLite<JwtV2, JwtV2.JwtV2Builder> implements JwtV2OrBuilder {
        public static final int CERT_CHAIN_FIELD_NUMBER = 2;
        private static final JwtV2 DEFAULT_INSTANCE = new JwtV2();
        private static volatile Parser<JwtV2> PARSER = null;
        public static final int TOKEN_FIELD_NUMBER = 1;
        public static final int USER_CONSENT_MODE_FIELD_NUMBER = 3;
        private String certChain_ = "";
        private String token_ = "";
        private int userConsentMode_;

        static {
            GeneratedMessageLite.registerDefaultInstance(JwtV2.class, DEFAULT_INSTANCE);
        }

        private JwtV2() {
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public String getToken() {
            return this.token_;
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public ByteString getTokenBytes() {
            return ByteString.copyFromUtf8(this.token_);
        }

        private void setToken(String value) {
            if (value != null) {
                this.token_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setTokenBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.token_ = value.toStringUtf8();
        }

        private void clearToken() {
            this.token_ = defaultInstance().getToken();
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public String getCertChain() {
            return this.certChain_;
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public ByteString getCertChainBytes() {
            return ByteString.copyFromUtf8(this.certChain_);
        }

        private void setCertChain(String value) {
            if (value != null) {
                this.certChain_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setCertChainBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.certChain_ = value.toStringUtf8();
        }

        private void clearCertChain() {
            this.certChain_ = defaultInstance().getCertChain();
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public int getUserConsentModeValue() {
            return this.userConsentMode_;
        }

        @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
        public UserConsentMode getUserConsentMode() {
            UserConsentMode result = UserConsentMode.forNumber(this.userConsentMode_);
            return result == null ? UserConsentMode.UNRECOGNIZED : result;
        }

        private void setUserConsentModeValue(int value) {
            this.userConsentMode_ = value;
        }

        private void setUserConsentMode(UserConsentMode value) {
            this.userConsentMode_ = value.getNumber();
        }

        private void clearUserConsentMode() {
            this.userConsentMode_ = 0;
        }

        public static JwtV2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static JwtV2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static JwtV2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static JwtV2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static JwtV2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static JwtV2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static JwtV2 parseFrom(InputStream input) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static JwtV2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static JwtV2 parseDelimitedFrom(InputStream input) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static JwtV2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static JwtV2 parseFrom(CodedInputStream input) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static JwtV2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (JwtV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static JwtV2Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static JwtV2Builder newBuilder(JwtV2 prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class JwtV2Builder extends GeneratedMessageLite.Builder<JwtV2, JwtV2Builder> implements JwtV2OrBuilder {
            // Marker parameter only; delegates to the private constructor.
            public JwtV2Builder(JwtV2BuilderMarker marker) {
                this();
            }

            private JwtV2Builder() {
                super(JwtV2.defaultInstance());
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public String getToken() {
                return ((JwtV2) this.instance).getToken();
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public ByteString getTokenBytes() {
                return ((JwtV2) this.instance).getTokenBytes();
            }

            public JwtV2Builder setToken(String value) {
                copyOnWrite();
                ((JwtV2) this.instance).setToken(value);
                return this;
            }

            public JwtV2Builder setTokenBytes(ByteString value) {
                copyOnWrite();
                ((JwtV2) this.instance).setTokenBytes(value);
                return this;
            }

            public JwtV2Builder clearToken() {
                copyOnWrite();
                ((JwtV2) this.instance).clearToken();
                return this;
            }

            public JwtV2Builder setCertChain(String value) {
                copyOnWrite();
                ((JwtV2) this.instance).setCertChain(value);
                return this;
            }

            public JwtV2Builder clearCertChain() {
                copyOnWrite();
                ((JwtV2) this.instance).clearCertChain();
                return this;
            }

            public JwtV2Builder setCertChainBytes(ByteString value) {
                copyOnWrite();
                ((JwtV2) this.instance).setCertChainBytes(value);
                return this;
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public String getCertChain() {
                return ((JwtV2) this.instance).getCertChain();
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public ByteString getCertChainBytes() {
                return ((JwtV2) this.instance).getCertChainBytes();
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public int getUserConsentModeValue() {
                return ((JwtV2) this.instance).getUserConsentModeValue();
            }

            public JwtV2Builder setUserConsentModeValue(int value) {
                copyOnWrite();
                ((JwtV2) this.instance).setUserConsentModeValue(value);
                return this;
            }

            @Override // com.sysalio.sdip.core.v1.SdipCore$PairingRequest.JwtV2OrBuilder
            public UserConsentMode getUserConsentMode() {
                return ((JwtV2) this.instance).getUserConsentMode();
            }

            public JwtV2Builder setUserConsentMode(UserConsentMode value) {
                copyOnWrite();
                ((JwtV2) this.instance).setUserConsentMode(value);
                return this;
            }

            public JwtV2Builder clearUserConsentMode() {
                copyOnWrite();
                ((JwtV2) this.instance).clearUserConsentMode();
                return this;
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new JwtV2();
                case NEW_BUILDER:
                    return new JwtV2Builder(null);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\f", new Object[]{"token_", "certChain_", "userConsentMode_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<JwtV2> parser = PARSER;
                    if (parser == null) {
                        synchronized (JwtV2.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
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

        public static JwtV2 defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static JwtV2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<JwtV2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    private SdipCore$PairingRequest() {
    }

    @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
    public RequestCase getRequestCase() {
        return RequestCase.forNumber(this.requestCase_);
    }

    private void clearRequest() {
        this.requestCase_ = 0;
        this.request_ = null;
    }

    @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
    public boolean hasJwtV2() {
        return this.requestCase_ == 2;
    }

    @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
    public JwtV2 getJwtV2() {
        if (this.requestCase_ == 2) {
            return (JwtV2) this.request_;
        }
        return JwtV2.getDefaultInstance();
    }

    private void setJwtV2(JwtV2 value) {
        if (value != null) {
            this.request_ = value;
            this.requestCase_ = 2;
            return;
        }
        throw new NullPointerException();
    }

    private void mergeJwtV2(JwtV2 value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (this.requestCase_ != 2 || this.request_ == JwtV2.getDefaultInstance()) {
            this.request_ = value;
        } else {
            JwtV2 old = (JwtV2) this.request_;
            this.request_ = ((JwtV2.JwtV2Builder) JwtV2.newBuilder(old).mergeFrom(value)).buildPartial();
        }
        this.requestCase_ = 2;
    }

    private void clearJwtV2() {
        if (this.requestCase_ == 2) {
            this.requestCase_ = 0;
            this.request_ = null;
        }
    }

    public static SdipCore$PairingRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$PairingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$PairingRequest parseFrom(InputStream input) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SdipCore$PairingRequest parseDelimitedFrom(InputStream input) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SdipCore$PairingRequest parseFrom(CodedInputStream input) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$PairingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PairingRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static PairingRequestBuilder newBuilder(SdipCore$PairingRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SdipCore$PairingRequest();
            case NEW_BUILDER:
                return new PairingRequestBuilder(null);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\u0001\0\u0002\u0002\u0001\0\0\0\u0002<\0", new Object[]{"request_", "requestCase_", JwtV2.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SdipCore$PairingRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (SdipCore$PairingRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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

    public static SdipCore$PairingRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SdipCore$PairingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SdipCore$PairingRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(SdipCore$PairingRequest.class, DEFAULT_INSTANCE);
    }
}
