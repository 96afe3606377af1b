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
import java.util.Collections;
import java.util.List;
import proto.Uuid;

public final class SdipCore {
    private SdipCore() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    public interface PairingRequestOrBuilder extends MessageLiteOrBuilder {
        PairingRequest.RequestCase getRequestCase();

        boolean hasJwtV2();

        PairingRequest.JwtV2 getJwtV2();
    }

    public interface PairingResponseOrBuilder extends MessageLiteOrBuilder {
        PairingResponse.StateCase getStateCase();

        boolean hasUserConsentChange();

        PairingResponse.UserConsentChange getUserConsentChange();

        boolean hasPairingFailed();

        PairingResponse.PairingFailed getPairingFailed();

        boolean hasPairingSuccessful();

        PairingResponse.PairingSuccessful getPairingSuccessful();

        boolean hasExtensionUpdate();

        PairingResponse.ExtensionUpdate getExtensionUpdate();

        boolean hasExtendedSystemInformation();

        PairingResponse.ExtendedSystemInformation getExtendedSystemInformation();
    }

    public interface SystemInformationResponseOrBuilder extends MessageLiteOrBuilder {
        boolean hasIdentityInfo();

        SystemInformationResponse.IdentityInfo getIdentityInfo();

        boolean hasVersionInfo();

        SystemInformationResponse.VersionInfo getVersionInfo();

        boolean hasSecurityInfo();

        SystemInformationResponse.SecurityInfo getSecurityInfo();
    }


    public static final class PairingRequest extends GeneratedMessageLite<PairingRequest, PairingRequest.PairingRequestBuilder> implements PairingRequestOrBuilder {
        private static final PairingRequest DEFAULT_INSTANCE = new PairingRequest();
        public static final int JWT_V2_FIELD_NUMBER = 2;
        private static volatile Parser<PairingRequest> PARSER;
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

        public static final class PairingRequestBuilder extends GeneratedMessageLite.Builder<PairingRequest, PairingRequestBuilder> implements PairingRequestOrBuilder {
            // Marker parameter only; delegates to the private constructor.
            public PairingRequestBuilder(PairingRequestBuilderMarker marker) {
                this();
            }

            private PairingRequestBuilder() {
                super(PairingRequest.defaultInstance());
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
            public RequestCase getRequestCase() {
                return ((PairingRequest) this.instance).getRequestCase();
            }

            public PairingRequestBuilder clearRequest() {
                copyOnWrite();
                ((PairingRequest) this.instance).clearRequest();
                return this;
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
            public boolean hasJwtV2() {
                return ((PairingRequest) this.instance).hasJwtV2();
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequestOrBuilder
            public JwtV2 getJwtV2() {
                return ((PairingRequest) this.instance).getJwtV2();
            }

            public PairingRequestBuilder setJwtV2(JwtV2 value) {
                copyOnWrite();
                ((PairingRequest) this.instance).setJwtV2(value);
                return this;
            }

            public PairingRequestBuilder setJwtV2(JwtV2.JwtV2Builder builderForValue) {
                copyOnWrite();
                ((PairingRequest) this.instance).setJwtV2((JwtV2) builderForValue.build());
                return this;
            }

            public PairingRequestBuilder mergeJwtV2(JwtV2 value) {
                copyOnWrite();
                ((PairingRequest) this.instance).mergeJwtV2(value);
                return this;
            }

            public PairingRequestBuilder clearJwtV2() {
                copyOnWrite();
                ((PairingRequest) this.instance).clearJwtV2();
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

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
            public String getToken() {
                return this.token_;
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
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

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
            public String getCertChain() {
                return this.certChain_;
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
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

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
            public int getUserConsentModeValue() {
                return this.userConsentMode_;
            }

            @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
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

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
                public String getToken() {
                    return ((JwtV2) this.instance).getToken();
                }

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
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

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
                public String getCertChain() {
                    return ((JwtV2) this.instance).getCertChain();
                }

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
                public ByteString getCertChainBytes() {
                    return ((JwtV2) this.instance).getCertChainBytes();
                }

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
                public int getUserConsentModeValue() {
                    return ((JwtV2) this.instance).getUserConsentModeValue();
                }

                public JwtV2Builder setUserConsentModeValue(int value) {
                    copyOnWrite();
                    ((JwtV2) this.instance).setUserConsentModeValue(value);
                    return this;
                }

                @Override // com.sysalio.sdip.core.v1.PairingRequest.JwtV2OrBuilder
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

        private PairingRequest() {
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

        public static PairingRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingRequest parseFrom(InputStream input) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingRequest parseDelimitedFrom(InputStream input) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingRequest parseFrom(CodedInputStream input) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PairingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingRequestBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PairingRequestBuilder newBuilder(PairingRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PairingRequest();
                case NEW_BUILDER:
                    return new PairingRequestBuilder(null);
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\u0001\0\u0002\u0002\u0001\0\0\0\u0002<\0", new Object[]{"request_", "requestCase_", JwtV2.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PairingRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (PairingRequest.class) {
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

        public static PairingRequest defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PairingRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PairingRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(PairingRequest.class, DEFAULT_INSTANCE);
        }
    }

    public static final class PairingResponse extends
            GeneratedMessageLite<
                            PairingResponse, PairingResponse.PairingResponseBuilder>
                    implements PairingResponseOrBuilder {
        private PairingResponse() {}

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

            public static PairingResponse.PairingSuccessful parseFrom(ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.PairingSuccessful parseFrom(
                    ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.PairingSuccessful parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.PairingSuccessful parseFrom(
                    ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.PairingSuccessful parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.PairingSuccessful parseFrom(
                    byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.PairingSuccessful parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.PairingSuccessful parseFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.PairingSuccessful parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.PairingSuccessful parseDelimitedFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.PairingSuccessful parseFrom(CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.PairingSuccessful parseFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingSuccessfulBuilder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static PairingSuccessfulBuilder newBuilder(
                    PairingResponse.PairingSuccessful prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class PairingSuccessfulBuilder
                    extends GeneratedMessageLite.Builder<
                            PairingResponse.PairingSuccessful,
                            PairingResponse.PairingSuccessful.PairingSuccessfulBuilder>
                    implements PairingResponse.PairingSuccessfulOrBuilder {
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
                            Parser<PairingResponse.PairingSuccessful> parser = PARSER;
                            if (parser == null) {
                                synchronized (PairingResponse.PairingSuccessful.class) {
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

            private static final PairingResponse.PairingSuccessful DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new PairingResponse.PairingSuccessful();
                registerDefaultInstance(PairingResponse.PairingSuccessful.class, DEFAULT_INSTANCE);
            }

            public static PairingResponse.PairingSuccessful getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<PairingResponse.PairingSuccessful> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile Parser<PairingResponse.PairingSuccessful> PARSER;
        }

        public interface ExtensionUpdateOrBuilder extends MessageLiteOrBuilder {
            java.util.List<ServiceInfo> getAvailableExtensionsList();

            ServiceInfo getAvailableExtensions(int index);

            int getAvailableExtensionsCount();

            MessageLite getDefaultInstanceForType();

            @Override
            boolean isInitialized();
        }

        public static final class ExtensionUpdate
                extends GeneratedMessageLite<
                                PairingResponse.ExtensionUpdate,
                                PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder>
                        implements ExtensionUpdateOrBuilder {
            private ExtensionUpdate() {
                availableExtensions_ = emptyProtobufList();
            }

            public static final int AVAILABLE_EXTENSIONS_FIELD_NUMBER = 1;
            private Internal.ProtobufList<ServiceInfo> availableExtensions_;

            @Override
            public java.util.List<ServiceInfo> getAvailableExtensionsList() {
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
            public ServiceInfo getAvailableExtensions(int index) {
                return availableExtensions_.get(index);
            }

            public ServiceInfoOrBuilder getAvailableExtensionsOrBuilder(int index) {
                return availableExtensions_.get(index);
            }

            private void ensureAvailableExtensionsIsMutable() {
                Internal.ProtobufList<ServiceInfo> tmp = availableExtensions_;
                if (!tmp.isModifiable()) {
                    availableExtensions_ =
                            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
                }
            }

            private void setAvailableExtensions(
                    int index, ServiceInfo value) {
                value.getClass();
                ensureAvailableExtensionsIsMutable();
                availableExtensions_.set(index, value);
            }

            private void addAvailableExtensions(ServiceInfo value) {
                value.getClass();
                ensureAvailableExtensionsIsMutable();
                availableExtensions_.add(value);
            }

            private void addAvailableExtensions(
                    int index, ServiceInfo value) {
                value.getClass();
                ensureAvailableExtensionsIsMutable();
                availableExtensions_.add(index, value);
            }

            private void addAllAvailableExtensions(
                    Iterable<? extends ServiceInfo>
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

            public static PairingResponse.ExtensionUpdate parseFrom(ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(
                    ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(
                    ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(
                    byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.ExtensionUpdate parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtensionUpdate parseDelimitedFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtensionUpdate parseFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ExtensionUpdateBuilder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static ExtensionUpdateBuilder newBuilder(
                    PairingResponse.ExtensionUpdate prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class ExtensionUpdateBuilder
                    extends GeneratedMessageLite.Builder<
                            PairingResponse.ExtensionUpdate,
                            PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder>
                    implements PairingResponse.ExtensionUpdateOrBuilder {
                private ExtensionUpdateBuilder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public java.util.List<ServiceInfo> getAvailableExtensionsList() {
                    return java.util.Collections.unmodifiableList(
                            instance.getAvailableExtensionsList());
                }

                @Override
                public int getAvailableExtensionsCount() {
                    return instance.getAvailableExtensionsCount();
                }

                @Override
                public ServiceInfo getAvailableExtensions(int index) {
                    return instance.getAvailableExtensions(index);
                }

                public ExtensionUpdateBuilder setAvailableExtensions(
                        int index, ServiceInfo value) {
                    copyOnWrite();
                    instance.setAvailableExtensions(index, value);
                    return this;
                }

                public ExtensionUpdateBuilder setAvailableExtensions(
                        int index,
                        ServiceInfo.ServiceInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.setAvailableExtensions(index, builderForValue.build());
                    return this;
                }

                public ExtensionUpdateBuilder addAvailableExtensions(ServiceInfo value) {
                    copyOnWrite();
                    instance.addAvailableExtensions(value);
                    return this;
                }

                public ExtensionUpdateBuilder addAvailableExtensions(
                        int index, ServiceInfo value) {
                    copyOnWrite();
                    instance.addAvailableExtensions(index, value);
                    return this;
                }

                public ExtensionUpdateBuilder addAvailableExtensions(
                        ServiceInfo.ServiceInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.addAvailableExtensions(builderForValue.build());
                    return this;
                }

                public ExtensionUpdateBuilder addAvailableExtensions(
                        int index,
                        ServiceInfo.ServiceInfoBuilder builderForValue) {
                    copyOnWrite();
                    instance.addAvailableExtensions(index, builderForValue.build());
                    return this;
                }

                public ExtensionUpdateBuilder addAllAvailableExtensions(
                        Iterable<? extends ServiceInfo>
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
                            return new PairingResponse.ExtensionUpdate();
                        }
                    case NEW_BUILDER:
                        {
                            return new PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder();
                        }
                    case BUILD_MESSAGE_INFO:
                        {
                            Object[] objects =
                                    new Object[] {
                                        "availableExtensions_",
                                        ServiceInfo.class,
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
                            Parser<PairingResponse.ExtensionUpdate> parser = PARSER;
                            if (parser == null) {
                                synchronized (PairingResponse.ExtensionUpdate.class) {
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

            private static final PairingResponse.ExtensionUpdate DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new PairingResponse.ExtensionUpdate();
                registerDefaultInstance(PairingResponse.ExtensionUpdate.class, DEFAULT_INSTANCE);
            }

            public static PairingResponse.ExtensionUpdate getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<PairingResponse.ExtensionUpdate> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile Parser<PairingResponse.ExtensionUpdate> PARSER;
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
                                PairingResponse.ExtendedSystemInformation,
                                PairingResponse.ExtendedSystemInformation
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
                                    PairingResponse.ExtendedSystemInformation
                                            .ExtendedIdentityInfo,
                                    PairingResponse.ExtendedSystemInformation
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
                                (Uuid) Uuid.newBuilder(headUnitId_)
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
                        instance.setHeadUnitId((Uuid) builderForValue.build());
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
                                return new PairingResponse.ExtendedSystemInformation
                                        .ExtendedIdentityInfo();
                            }
                        case NEW_BUILDER:
                            {
                                return new PairingResponse.ExtendedSystemInformation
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
                                                PairingResponse.ExtendedSystemInformation
                                                        .ExtendedIdentityInfo>
                                        parser = PARSER;
                                if (parser == null) {
                                    synchronized (
                                            PairingResponse.ExtendedSystemInformation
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

                private static final PairingResponse.ExtendedSystemInformation
                                .ExtendedIdentityInfo
                        DEFAULT_INSTANCE;

                static {
                    DEFAULT_INSTANCE = new PairingResponse.ExtendedSystemInformation.ExtendedIdentityInfo();
                    registerDefaultInstance(
                            PairingResponse.ExtendedSystemInformation.ExtendedIdentityInfo.class,
                            DEFAULT_INSTANCE);
                }

                public static PairingResponse.ExtendedSystemInformation
                                .ExtendedIdentityInfo
                        getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<
                                PairingResponse.ExtendedSystemInformation
                                        .ExtendedIdentityInfo>
                        parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private static volatile Parser<
                                PairingResponse.ExtendedSystemInformation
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
                                    PairingResponse.ExtendedSystemInformation
                                            .ConnectivityInfo,
                                    PairingResponse.ExtendedSystemInformation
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
                                    return new PairingResponse.ExtendedSystemInformation
                                            .ConnectivityInfo.BleInfo();
                                }
                            case NEW_BUILDER:
                                {
                                    return new PairingResponse.ExtendedSystemInformation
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
                                    return new PairingResponse.ExtendedSystemInformation
                                            .ConnectivityInfo.WifiInfo();
                                }
                            case NEW_BUILDER:
                                {
                                    return new PairingResponse.ExtendedSystemInformation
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
                                return new PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo();
                            }
                        case NEW_BUILDER:
                            {
                                return new PairingResponse.ExtendedSystemInformation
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
                                                PairingResponse.ExtendedSystemInformation
                                                        .ConnectivityInfo>
                                        parser = PARSER;
                                if (parser == null) {
                                    synchronized (
                                            PairingResponse.ExtendedSystemInformation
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

                private static final PairingResponse.ExtendedSystemInformation
                                .ConnectivityInfo
                        DEFAULT_INSTANCE;

                static {
                    DEFAULT_INSTANCE = new PairingResponse.ExtendedSystemInformation.ConnectivityInfo();
                    registerDefaultInstance(
                            PairingResponse.ExtendedSystemInformation.ConnectivityInfo.class,
                            DEFAULT_INSTANCE);
                }

                public static PairingResponse.ExtendedSystemInformation
                                .ConnectivityInfo
                        getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Parser<
                                PairingResponse.ExtendedSystemInformation
                                        .ConnectivityInfo>
                        parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }

                private static volatile Parser<
                                PairingResponse.ExtendedSystemInformation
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

            public static PairingResponse.ExtendedSystemInformation parseFrom(ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(
                    ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(
                    ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(
                    byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.ExtendedSystemInformation parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtendedSystemInformation parseDelimitedFrom(
                    InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static PairingResponse.ExtendedSystemInformation parseFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ExtendedSystemInformationBuilder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static ExtendedSystemInformationBuilder newBuilder(
                    PairingResponse.ExtendedSystemInformation prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class ExtendedSystemInformationBuilder
                    extends GeneratedMessageLite.Builder<
                                    PairingResponse.ExtendedSystemInformation,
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
                            return new PairingResponse.ExtendedSystemInformation();
                        }
                    case NEW_BUILDER:
                        {
                            return new PairingResponse.ExtendedSystemInformation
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
                            Parser<PairingResponse.ExtendedSystemInformation> parser = PARSER;
                            if (parser == null) {
                                synchronized (PairingResponse.ExtendedSystemInformation.class) {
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

            private static final PairingResponse.ExtendedSystemInformation DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new PairingResponse.ExtendedSystemInformation();
                registerDefaultInstance(
                        PairingResponse.ExtendedSystemInformation.class, DEFAULT_INSTANCE);
            }

            public static PairingResponse.ExtendedSystemInformation getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<PairingResponse.ExtendedSystemInformation> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile Parser<PairingResponse.ExtendedSystemInformation> PARSER;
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
        public PairingResponse.UserConsentChange getUserConsentChange() {
            if (stateCase_ == 1) {
                return (PairingResponse.UserConsentChange) state_;
            }
            return PairingResponse.UserConsentChange.getDefaultInstance();
        }

        private void setUserConsentChange(PairingResponse.UserConsentChange value) {
            value.getClass();
            state_ = value;
            stateCase_ = 1;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeUserConsentChange(PairingResponse.UserConsentChange value) {
            value.getClass();
            if (stateCase_ == 1
                    && state_
                            != PairingResponse.UserConsentChange.getDefaultInstance()) {
                state_ =
                        PairingResponse.UserConsentChange.newBuilder(
                                        (PairingResponse.UserConsentChange) state_)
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
        public PairingResponse.PairingFailed getPairingFailed() {
            if (stateCase_ == 2) {
                return (PairingResponse.PairingFailed) state_;
            }
            return PairingResponse.PairingFailed.getDefaultInstance();
        }

        private void setPairingFailed(PairingResponse.PairingFailed value) {
            value.getClass();
            state_ = value;
            stateCase_ = 2;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergePairingFailed(PairingResponse.PairingFailed value) {
            value.getClass();
            if (stateCase_ == 2
                    && state_
                            != PairingResponse.PairingFailed.getDefaultInstance()) {
                state_ =
                        PairingResponse.PairingFailed.newBuilder(
                                        (PairingResponse.PairingFailed) state_)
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
        public PairingResponse.PairingSuccessful getPairingSuccessful() {
            if (stateCase_ == 3) {
                return (PairingResponse.PairingSuccessful) state_;
            }
            return PairingResponse.PairingSuccessful.getDefaultInstance();
        }

        private void setPairingSuccessful(PairingResponse.PairingSuccessful value) {
            value.getClass();
            state_ = value;
            stateCase_ = 3;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergePairingSuccessful(PairingResponse.PairingSuccessful value) {
            value.getClass();
            if (stateCase_ == 3
                    && state_
                            != PairingResponse.PairingSuccessful.getDefaultInstance()) {
                state_ =
                        PairingResponse.PairingSuccessful.newBuilder(
                                        (PairingResponse.PairingSuccessful) state_)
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
        public PairingResponse.ExtensionUpdate getExtensionUpdate() {
            if (stateCase_ == 4) {
                return (PairingResponse.ExtensionUpdate) state_;
            }
            return PairingResponse.ExtensionUpdate.getDefaultInstance();
        }

        private void setExtensionUpdate(PairingResponse.ExtensionUpdate value) {
            value.getClass();
            state_ = value;
            stateCase_ = 4;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeExtensionUpdate(PairingResponse.ExtensionUpdate value) {
            value.getClass();
            if (stateCase_ == 4
                    && state_
                            != PairingResponse.ExtensionUpdate.getDefaultInstance()) {
                state_ =
                        PairingResponse.ExtensionUpdate.newBuilder(
                                        (PairingResponse.ExtensionUpdate) state_)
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
        public PairingResponse.ExtendedSystemInformation getExtendedSystemInformation() {
            if (stateCase_ == 5) {
                return (PairingResponse.ExtendedSystemInformation) state_;
            }
            return PairingResponse.ExtendedSystemInformation.getDefaultInstance();
        }

        private void setExtendedSystemInformation(PairingResponse.ExtendedSystemInformation value) {
            value.getClass();
            state_ = value;
            stateCase_ = 5;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeExtendedSystemInformation(PairingResponse.ExtendedSystemInformation value) {
            value.getClass();
            if (stateCase_ == 5
                    && state_
                            != PairingResponse.ExtendedSystemInformation.getDefaultInstance()) {
                state_ =
                        PairingResponse.ExtendedSystemInformation.newBuilder(
                                        (PairingResponse.ExtendedSystemInformation) state_)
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

        public static PairingResponse parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingResponse parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingResponse parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PairingResponse parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PairingResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingResponse parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingResponse parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PairingResponse parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PairingResponseBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PairingResponseBuilder newBuilder(PairingResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class PairingResponseBuilder
                extends GeneratedMessageLite.Builder<
                                PairingResponse,
                                PairingResponse.PairingResponseBuilder>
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
            public PairingResponse.UserConsentChange getUserConsentChange() {
                return instance.getUserConsentChange();
            }

            public PairingResponseBuilder setUserConsentChange(
                    PairingResponse.UserConsentChange value) {
                copyOnWrite();
                instance.setUserConsentChange(value);
                return this;
            }

            public PairingResponseBuilder setUserConsentChange(
                    PairingResponse.UserConsentChange.UserConsentChangeBuilder builderForValue) {
                copyOnWrite();
                instance.setUserConsentChange(builderForValue.build());
                return this;
            }

            public PairingResponseBuilder mergeUserConsentChange(
                    PairingResponse.UserConsentChange value) {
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
            public PairingResponse.PairingFailed getPairingFailed() {
                return instance.getPairingFailed();
            }

            public PairingResponseBuilder setPairingFailed(PairingResponse.PairingFailed value) {
                copyOnWrite();
                instance.setPairingFailed(value);
                return this;
            }

            public PairingResponseBuilder setPairingFailed(
                    PairingResponse.PairingFailed.PairingFailedBuilder builderForValue) {
                copyOnWrite();
                instance.setPairingFailed(builderForValue.build());
                return this;
            }

            public PairingResponseBuilder mergePairingFailed(PairingResponse.PairingFailed value) {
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
            public PairingResponse.PairingSuccessful getPairingSuccessful() {
                return instance.getPairingSuccessful();
            }

            public PairingResponseBuilder setPairingSuccessful(
                    PairingResponse.PairingSuccessful value) {
                copyOnWrite();
                instance.setPairingSuccessful(value);
                return this;
            }

            public PairingResponseBuilder setPairingSuccessful(
                    PairingResponse.PairingSuccessful.PairingSuccessfulBuilder builderForValue) {
                copyOnWrite();
                instance.setPairingSuccessful(builderForValue.build());
                return this;
            }

            public PairingResponseBuilder mergePairingSuccessful(
                    PairingResponse.PairingSuccessful value) {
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
            public PairingResponse.ExtensionUpdate getExtensionUpdate() {
                return instance.getExtensionUpdate();
            }

            public PairingResponseBuilder setExtensionUpdate(
                    PairingResponse.ExtensionUpdate value) {
                copyOnWrite();
                instance.setExtensionUpdate(value);
                return this;
            }

            public PairingResponseBuilder setExtensionUpdate(
                    PairingResponse.ExtensionUpdate.ExtensionUpdateBuilder builderForValue) {
                copyOnWrite();
                instance.setExtensionUpdate(builderForValue.build());
                return this;
            }

            public PairingResponseBuilder mergeExtensionUpdate(
                    PairingResponse.ExtensionUpdate value) {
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
            public PairingResponse.ExtendedSystemInformation getExtendedSystemInformation() {
                return instance.getExtendedSystemInformation();
            }

            public PairingResponseBuilder setExtendedSystemInformation(
                    PairingResponse.ExtendedSystemInformation value) {
                copyOnWrite();
                instance.setExtendedSystemInformation(value);
                return this;
            }

            public PairingResponseBuilder setExtendedSystemInformation(
                    PairingResponse.ExtendedSystemInformation.ExtendedSystemInformationBuilder builderForValue) {
                copyOnWrite();
                instance.setExtendedSystemInformation(builderForValue.build());
                return this;
            }

            public PairingResponseBuilder mergeExtendedSystemInformation(
                    PairingResponse.ExtendedSystemInformation value) {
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
                        return new PairingResponse();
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
                        Parser<PairingResponse> parser = PARSER;
                        if (parser == null) {
                            synchronized (PairingResponse.class) {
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

        private static final PairingResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PairingResponse();
            registerDefaultInstance(PairingResponse.class, DEFAULT_INSTANCE);
        }

        public static PairingResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PairingResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile Parser<PairingResponse> PARSER;
    }

    public static final class SystemInformationResponse extends GeneratedMessageLite implements SystemInformationResponseOrBuilder {
        public static final int IDENTITY_INFO_FIELD_NUMBER = 1;
        private static volatile Parser PARSER;
        public static final int SECURITY_INFO_FIELD_NUMBER = 3;
        public static final int VERSION_INFO_FIELD_NUMBER = 2;
        private static final SystemInformationResponse DEFAULT_INSTANCE = new SystemInformationResponse();
        private int bitField0_;
        private IdentityInfo identityInfo_;
        private SecurityInfo securityInfo_;
        private VersionInfo versionInfo_;

        static {
            GeneratedMessageLite.registerDefaultInstance(SystemInformationResponse.class, DEFAULT_INSTANCE);
        }

        private SystemInformationResponse() {
        }

        // Static accessors through which the builder mutates its instance.
        public static void clearIdentityInfoOf(SystemInformationResponse systemInformationResponse) {
            systemInformationResponse.clearIdentityInfo();
        }

        public static void clearSecurityInfoOf(SystemInformationResponse systemInformationResponse) {
            systemInformationResponse.clearSecurityInfo();
        }

        public static void clearVersionInfoOf(SystemInformationResponse systemInformationResponse) {
            systemInformationResponse.clearVersionInfo();
        }

        private void clearIdentityInfo() {
            this.identityInfo_ = null;
            this.bitField0_ &= -2;
        }

        private void clearSecurityInfo() {
            this.securityInfo_ = null;
            this.bitField0_ &= -5;
        }

        private void clearVersionInfo() {
            this.versionInfo_ = null;
            this.bitField0_ &= -3;
        }

        public static void mergeIdentityInfoOf(SystemInformationResponse systemInformationResponse, IdentityInfo identityInfo2) {
            systemInformationResponse.mergeIdentityInfo(identityInfo2);
        }

        public static void mergeSecurityInfoOf(SystemInformationResponse systemInformationResponse, SecurityInfo securityInfo2) {
            systemInformationResponse.mergeSecurityInfo(securityInfo2);
        }

        public static void mergeVersionInfoOf(SystemInformationResponse systemInformationResponse, VersionInfo versionInfo2) {
            systemInformationResponse.mergeVersionInfo(versionInfo2);
        }

        public static void setIdentityInfoOf(SystemInformationResponse systemInformationResponse, IdentityInfo identityInfo2) {
            systemInformationResponse.setIdentityInfo(identityInfo2);
        }

        public static void setSecurityInfoOf(SystemInformationResponse systemInformationResponse, SecurityInfo securityInfo2) {
            systemInformationResponse.setSecurityInfo(securityInfo2);
        }

        public static void setVersionInfoOf(SystemInformationResponse systemInformationResponse, VersionInfo versionInfo2) {
            systemInformationResponse.setVersionInfo(versionInfo2);
        }

        private void mergeIdentityInfo(IdentityInfo identityInfo2) {
            if (identityInfo2 != null) {
                IdentityInfo identityInfo3 = this.identityInfo_;
                if (identityInfo3 == null || identityInfo3 == IdentityInfo.getDefaultInstance()) {
                    this.identityInfo_ = identityInfo2;
                } else {
                    this.identityInfo_ = (IdentityInfo) ((IdentityInfo.IdentityInfoBuilder) IdentityInfo.newBuilder(this.identityInfo_).mergeFrom(identityInfo2)).buildPartial();
                }
                this.bitField0_ |= 1;
                return;
            }
            throw new NullPointerException();
        }

        private void mergeSecurityInfo(SecurityInfo securityInfo2) {
            if (securityInfo2 != null) {
                SecurityInfo securityInfo3 = this.securityInfo_;
                if (securityInfo3 == null || securityInfo3 == SecurityInfo.getDefaultInstance()) {
                    this.securityInfo_ = securityInfo2;
                } else {
                    this.securityInfo_ = (SecurityInfo) ((SecurityInfo.SecurityInfoBuilder) SecurityInfo.newBuilder(this.securityInfo_).mergeFrom(securityInfo2)).buildPartial();
                }
                this.bitField0_ |= 4;
                return;
            }
            throw new NullPointerException();
        }

        private void mergeVersionInfo(VersionInfo versionInfo2) {
            if (versionInfo2 != null) {
                VersionInfo versionInfo3 = this.versionInfo_;
                if (versionInfo3 == null || versionInfo3 == VersionInfo.getDefaultInstance()) {
                    this.versionInfo_ = versionInfo2;
                } else {
                    this.versionInfo_ = (VersionInfo) ((VersionInfo.VersionInfoBuilder) VersionInfo.newBuilder(this.versionInfo_).mergeFrom(versionInfo2)).buildPartial();
                }
                this.bitField0_ |= 2;
                return;
            }
            throw new NullPointerException();
        }

        private void setIdentityInfo(IdentityInfo identityInfo2) {
            if (identityInfo2 != null) {
                this.identityInfo_ = identityInfo2;
                this.bitField0_ |= 1;
                return;
            }
            throw new NullPointerException();
        }

        private void setSecurityInfo(SecurityInfo securityInfo2) {
            if (securityInfo2 != null) {
                this.securityInfo_ = securityInfo2;
                this.bitField0_ |= 4;
                return;
            }
            throw new NullPointerException();
        }

        private void setVersionInfo(VersionInfo versionInfo2) {
            if (versionInfo2 != null) {
                this.versionInfo_ = versionInfo2;
                this.bitField0_ |= 2;
                return;
            }
            throw new NullPointerException();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SystemInformationResponse();
                case NEW_BUILDER:
                    return new SystemInformationResponseBuilder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\u1009\0\u0002\u1009\u0001\u0003\u1009\u0002", new Object[]{"bitField0_", "identityInfo_", "versionInfo_", "securityInfo_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (SystemInformationResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

        @Override
        public IdentityInfo getIdentityInfo() {
            IdentityInfo identityInfo2 = this.identityInfo_;
            return identityInfo2 == null ? IdentityInfo.getDefaultInstance() : identityInfo2;
        }

        @Override
        public SecurityInfo getSecurityInfo() {
            SecurityInfo securityInfo2 = this.securityInfo_;
            return securityInfo2 == null ? SecurityInfo.getDefaultInstance() : securityInfo2;
        }

        @Override
        public VersionInfo getVersionInfo() {
            VersionInfo versionInfo2 = this.versionInfo_;
            return versionInfo2 == null ? VersionInfo.getDefaultInstance() : versionInfo2;
        }

        @Override
        public boolean hasIdentityInfo() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasSecurityInfo() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public boolean hasVersionInfo() {
            return (this.bitField0_ & 2) != 0;
        }

        public static SystemInformationResponseBuilder newBuilder() {
            return (SystemInformationResponseBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static SystemInformationResponseBuilder newBuilder(SystemInformationResponse systemInformationResponse) {
            return (SystemInformationResponseBuilder) DEFAULT_INSTANCE.createBuilder(systemInformationResponse);
        }

        public static SystemInformationResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SystemInformationResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static SystemInformationResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static SystemInformationResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static SystemInformationResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static SystemInformationResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static SystemInformationResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SystemInformationResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SystemInformationResponse parseFrom(InputStream inputStream) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SystemInformationResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static SystemInformationResponse parseFrom(CodedInputStream input) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SystemInformationResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static SystemInformationResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class IdentityInfo extends GeneratedMessageLite implements IdentityInfoOrBuilder {
            public static final int CVIN_FIELD_NUMBER = 3;
            public static final int HASHED_HEAD_UNIT_ID_FIELD_NUMBER = 4;
            public static final int LIFECYCLE_ID_FIELD_NUMBER = 2;
            private static volatile Parser PARSER;
            public static final int SALT_FIELD_NUMBER = 5;
            private static final IdentityInfo DEFAULT_INSTANCE = new IdentityInfo();
            private int bitField0_;
            private String cvin_ = "";
            private ByteString hashedHeadUnitId_ = ByteString.EMPTY;
            private Uuid lifecycleId_;
            private ByteString salt_ = ByteString.EMPTY;

            static {
                GeneratedMessageLite.registerDefaultInstance(IdentityInfo.class, DEFAULT_INSTANCE);
            }

            private IdentityInfo() {
            }

            public static void clearCvinOf(IdentityInfo identityInfo) {
                identityInfo.clearCvin();
            }

            public static void clearHashedHeadUnitIdOf(IdentityInfo identityInfo) {
                identityInfo.clearHashedHeadUnitId();
            }

            public static void clearLifecycleIdOf(IdentityInfo identityInfo) {
                identityInfo.clearLifecycleId();
            }

            private void clearSalt() {
                this.salt_ = getDefaultInstance().getSalt();
            }

            public static void clearSaltOf(IdentityInfo identityInfo) {
                identityInfo.clearSalt();
            }

            public static void mergeLifecycleIdOf(IdentityInfo identityInfo, Uuid uuid) {
                identityInfo.mergeLifecycleId(uuid);
            }

            public static void setCvinOf(IdentityInfo identityInfo, String str) {
                identityInfo.setCvin(str);
            }

            public static void setCvinBytesOf(IdentityInfo identityInfo, ByteString byteString) {
                identityInfo.setCvinBytes(byteString);
            }

            public static void setHashedHeadUnitIdOf(IdentityInfo identityInfo, ByteString byteString) {
                identityInfo.setHashedHeadUnitId(byteString);
            }

            public static void setLifecycleIdOf(IdentityInfo identityInfo, Uuid uuid) {
                identityInfo.setLifecycleId(uuid);
            }

            public static void setSaltOf(IdentityInfo identityInfo, ByteString byteString) {
                identityInfo.setSalt(byteString);
            }

            private void setCvin(String str) {
                if (str != null) {
                    this.cvin_ = str;
                    return;
                }
                throw new NullPointerException();
            }

            private void setCvinBytes(ByteString byteString) {
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.cvin_ = byteString.toStringUtf8();
            }

            private void clearCvin() {
                this.cvin_ = getDefaultInstance().getCvin();
            }

            private void setLifecycleId(Uuid uuid) {
                if (uuid != null) {
                    this.lifecycleId_ = uuid;
                    this.bitField0_ |= 1;
                    return;
                }
                throw new NullPointerException();
            }

            private void mergeLifecycleId(Uuid uuid) {
                if (uuid != null) {
                    Uuid uuid2 = this.lifecycleId_;
                    if (uuid2 == null || uuid2 == Uuid.getDefaultInstance()) {
                        this.lifecycleId_ = uuid;
                    } else {
                        this.lifecycleId_ = (Uuid) ((Uuid.UuidBuilder) Uuid.newBuilder(this.lifecycleId_).mergeFrom(uuid)).buildPartial();
                    }
                    this.bitField0_ |= 1;
                    return;
                }
                throw new NullPointerException();
            }

            private void clearLifecycleId() {
                this.lifecycleId_ = null;
                this.bitField0_ &= -2;
            }

            private void setHashedHeadUnitId(ByteString byteString) {
                if (byteString != null) {
                    this.hashedHeadUnitId_ = byteString;
                    return;
                }
                throw new NullPointerException();
            }

            private void clearHashedHeadUnitId() {
                this.hashedHeadUnitId_ = getDefaultInstance().getHashedHeadUnitId();
            }

            private void setSalt(ByteString byteString) {
                if (byteString != null) {
                    this.salt_ = byteString;
                    return;
                }
                throw new NullPointerException();
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new IdentityInfo();
                    case NEW_BUILDER:
                        return new IdentityInfoBuilder();
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0002\u0005\u0004\0\0\0\u0002\u1009\0\u0003\u0208\u0004\n\u0005\n", new Object[]{"bitField0_", "lifecycleId_", "cvin_", "hashedHeadUnitId_", "salt_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser parser = PARSER;
                        if (parser == null) {
                            synchronized (IdentityInfo.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

            @Override
            public String getCvin() {
                return this.cvin_;
            }

            @Override
            public ByteString getCvinBytes() {
                return ByteString.copyFromUtf8(this.cvin_);
            }

            @Override
            public ByteString getHashedHeadUnitId() {
                return this.hashedHeadUnitId_;
            }

            @Override
            public Uuid getLifecycleId() {
                Uuid uuid = this.lifecycleId_;
                return uuid == null ? Uuid.getDefaultInstance() : uuid;
            }

            @Override
            public ByteString getSalt() {
                return this.salt_;
            }

            @Override
            public boolean hasLifecycleId() {
                return (this.bitField0_ & 1) != 0;
            }

            public static IdentityInfoBuilder newBuilder() {
                return (IdentityInfoBuilder) DEFAULT_INSTANCE.createBuilder();
            }

            public static IdentityInfoBuilder newBuilder(IdentityInfo identityInfo) {
                return (IdentityInfoBuilder) DEFAULT_INSTANCE.createBuilder(identityInfo);
            }

            public static IdentityInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static IdentityInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static IdentityInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static IdentityInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static IdentityInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static IdentityInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static IdentityInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static IdentityInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static IdentityInfo parseFrom(InputStream inputStream) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static IdentityInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static IdentityInfo parseFrom(CodedInputStream input) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static IdentityInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (IdentityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Parser parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static IdentityInfo getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class IdentityInfoBuilder extends GeneratedMessageLite.Builder implements IdentityInfoOrBuilder {
                private IdentityInfoBuilder() {
                    super(IdentityInfo.defaultInstance());
                }

                @Override
                public String getCvin() {
                    return ((IdentityInfo) this.instance).getCvin();
                }

                @Override
                public ByteString getCvinBytes() {
                    return ((IdentityInfo) this.instance).getCvinBytes();
                }

                public IdentityInfoBuilder setCvin(String str) {
                    copyOnWrite();
                    IdentityInfo.setCvinOf((IdentityInfo) this.instance, str);
                    return this;
                }

                public IdentityInfoBuilder setCvinBytes(ByteString byteString) {
                    copyOnWrite();
                    IdentityInfo.setCvinBytesOf((IdentityInfo) this.instance, byteString);
                    return this;
                }

                public IdentityInfoBuilder clearCvin() {
                    copyOnWrite();
                    IdentityInfo.clearCvinOf((IdentityInfo) this.instance);
                    return this;
                }

                @Override
                public boolean hasLifecycleId() {
                    return ((IdentityInfo) this.instance).hasLifecycleId();
                }

                @Override
                public Uuid getLifecycleId() {
                    return ((IdentityInfo) this.instance).getLifecycleId();
                }

                public IdentityInfoBuilder setLifecycleId(Uuid uuid) {
                    copyOnWrite();
                    IdentityInfo.setLifecycleIdOf((IdentityInfo) this.instance, uuid);
                    return this;
                }

                public IdentityInfoBuilder setLifecycleId(Uuid.UuidBuilder uuidBuilder) {
                    copyOnWrite();
                    IdentityInfo.setLifecycleIdOf((IdentityInfo) this.instance, (Uuid) uuidBuilder.build());
                    return this;
                }

                public IdentityInfoBuilder mergeLifecycleId(Uuid uuid) {
                    copyOnWrite();
                    IdentityInfo.mergeLifecycleIdOf((IdentityInfo) this.instance, uuid);
                    return this;
                }

                public IdentityInfoBuilder clearLifecycleId() {
                    copyOnWrite();
                    IdentityInfo.clearLifecycleIdOf((IdentityInfo) this.instance);
                    return this;
                }

                @Override
                public ByteString getHashedHeadUnitId() {
                    return ((IdentityInfo) this.instance).getHashedHeadUnitId();
                }

                public IdentityInfoBuilder setHashedHeadUnitId(ByteString byteString) {
                    copyOnWrite();
                    IdentityInfo.setHashedHeadUnitIdOf((IdentityInfo) this.instance, byteString);
                    return this;
                }

                public IdentityInfoBuilder clearHashedHeadUnitId() {
                    copyOnWrite();
                    IdentityInfo.clearHashedHeadUnitIdOf((IdentityInfo) this.instance);
                    return this;
                }

                @Override
                public ByteString getSalt() {
                    return ((IdentityInfo) this.instance).getSalt();
                }

                public IdentityInfoBuilder setSalt(ByteString byteString) {
                    copyOnWrite();
                    IdentityInfo.setSaltOf((IdentityInfo) this.instance, byteString);
                    return this;
                }

                public IdentityInfoBuilder clearSalt() {
                    copyOnWrite();
                    IdentityInfo.clearSaltOf((IdentityInfo) this.instance);
                    return this;
                }
            }

            public static IdentityInfo defaultInstance() {
                return DEFAULT_INSTANCE;
            }
        }

        public static final class VersionInfo extends GeneratedMessageLite implements VersionInfoOrBuilder {
            public static final int BRAND_FIELD_NUMBER = 3;
            private static volatile Parser PARSER;
            public static final int SERVICE_PACK_FIELD_NUMBER = 1;
            public static final int SOFTWARE_PU_FIELD_NUMBER = 4;
            public static final int SOFTWARE_VERSION_FIELD_NUMBER = 2;
            private static final VersionInfo DEFAULT_INSTANCE = new VersionInfo();
            private int brand_;
            private int servicePack_;
            private String softwarePu_ = "";
            private String softwareVersion_ = "";

            static {
                GeneratedMessageLite.registerDefaultInstance(VersionInfo.class, DEFAULT_INSTANCE);
            }

            public enum Brand implements Internal.EnumLite {
                BMW(0),
                MINI(1),
                ROLLS_ROYCE(2),
                UNKNOWN_BRAND(16777215),
                UNRECOGNIZED(-1);

                public static final int BMW_VALUE = 0;
                public static final int MINI_VALUE = 1;
                public static final int ROLLS_ROYCE_VALUE = 2;
                public static final int UNKNOWN_BRAND_VALUE = 16777215;
                private static final Internal.EnumLiteMap<Brand> internalValueMap = new Internal.EnumLiteMap<Brand>() {
                    @Override
                    public Brand findValueByNumber(int i) {
                        return Brand.forNumber(i);
                    }
                };
                private final int value;

                public static final class BrandVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new BrandVerifier();

                    private BrandVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return Brand.forNumber(i) != null;
                    }
                }

                @Deprecated
                public static Brand valueOf(int i) {
                    return forNumber(i);
                }

                public static Brand forNumber(int i) {
                    if (i == 0) {
                        return BMW;
                    }
                    if (i == 1) {
                        return MINI;
                    }
                    if (i == 2) {
                        return ROLLS_ROYCE;
                    }
                    if (i != 16777215) {
                        return null;
                    }
                    return UNKNOWN_BRAND;
                }

                public static Internal.EnumLiteMap<Brand> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return BrandVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    if (this != UNRECOGNIZED) {
                        return this.value;
                    }
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }

                private Brand(int i) {
                    this.value = i;
                }
            }

            public static void clearBrandOf(VersionInfo versionInfo) {
                versionInfo.clearBrand();
            }

            public static void clearServicePackOf(VersionInfo versionInfo) {
                versionInfo.clearServicePack();
            }

            public static void clearSoftwarePuOf(VersionInfo versionInfo) {
                versionInfo.clearSoftwarePu();
            }

            public static void clearSoftwareVersionOf(VersionInfo versionInfo) {
                versionInfo.clearSoftwareVersion();
            }

            public static void setBrandOf(VersionInfo versionInfo, Brand brand) {
                versionInfo.setBrand(brand);
            }

            public static void setBrandValueOf(VersionInfo versionInfo, int i) {
                versionInfo.setBrandValue(i);
            }

            public static void setServicePackOf(VersionInfo versionInfo, ServicePack servicePack) {
                versionInfo.setServicePack(servicePack);
            }

            public static void setServicePackValueOf(VersionInfo versionInfo, int i) {
                versionInfo.setServicePackValue(i);
            }

            public static void setSoftwarePuOf(VersionInfo versionInfo, String str) {
                versionInfo.setSoftwarePu(str);
            }

            public static void setSoftwarePuBytesOf(VersionInfo versionInfo, ByteString byteString) {
                versionInfo.setSoftwarePuBytes(byteString);
            }

            public static void setSoftwareVersionOf(VersionInfo versionInfo, String str) {
                versionInfo.setSoftwareVersion(str);
            }

            public static void setSoftwareVersionBytesOf(VersionInfo versionInfo, ByteString byteString) {
                versionInfo.setSoftwareVersionBytes(byteString);
            }

            private VersionInfo() {
            }

            public enum ServicePack implements Internal.EnumLite {
                SP15(0),
                SP18(1),
                SP21(2),
                SP24(3),
                UNKNOWN(5),
                UNRECOGNIZED(-1);

                public static final int SP15_VALUE = 0;
                public static final int SP18_VALUE = 1;
                public static final int SP21_VALUE = 2;
                public static final int SP24_VALUE = 3;
                public static final int UNKNOWN_VALUE = 5;
                private static final Internal.EnumLiteMap<ServicePack> internalValueMap = new Internal.EnumLiteMap<ServicePack>() {
                    @Override
                    public ServicePack findValueByNumber(int i) {
                        return ServicePack.forNumber(i);
                    }
                };
                private final int value;

                public static final class ServicePackVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new ServicePackVerifier();

                    private ServicePackVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return ServicePack.forNumber(i) != null;
                    }
                }

                @Deprecated
                public static ServicePack valueOf(int i) {
                    return forNumber(i);
                }

                public static ServicePack forNumber(int i) {
                    if (i == 0) {
                        return SP15;
                    }
                    if (i == 1) {
                        return SP18;
                    }
                    if (i == 2) {
                        return SP21;
                    }
                    if (i == 3) {
                        return SP24;
                    }
                    if (i != 5) {
                        return null;
                    }
                    return UNKNOWN;
                }

                public static Internal.EnumLiteMap<ServicePack> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return ServicePackVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    if (this != UNRECOGNIZED) {
                        return this.value;
                    }
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }

                private ServicePack(int i) {
                    this.value = i;
                }
            }

            private void clearBrand() {
                this.brand_ = 0;
            }

            private void setBrand(Brand brand) {
                if (brand != null) {
                    this.brand_ = brand.getNumber();
                    return;
                }
                throw new NullPointerException();
            }

            private void setBrandValue(int i) {
                this.brand_ = i;
            }

            private void clearServicePack() {
                this.servicePack_ = 0;
            }

            private void setServicePack(ServicePack servicePack) {
                if (servicePack != null) {
                    this.servicePack_ = servicePack.getNumber();
                    return;
                }
                throw new NullPointerException();
            }

            private void setServicePackValue(int i) {
                this.servicePack_ = i;
            }

            private void setSoftwareVersion(String str) {
                if (str != null) {
                    this.softwareVersion_ = str;
                    return;
                }
                throw new NullPointerException();
            }

            private void setSoftwareVersionBytes(ByteString byteString) {
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.softwareVersion_ = byteString.toStringUtf8();
            }

            private void clearSoftwareVersion() {
                this.softwareVersion_ = getDefaultInstance().getSoftwareVersion();
            }

            private void setSoftwarePu(String str) {
                if (str != null) {
                    this.softwarePu_ = str;
                    return;
                }
                throw new NullPointerException();
            }

            private void setSoftwarePuBytes(ByteString byteString) {
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.softwarePu_ = byteString.toStringUtf8();
            }

            private void clearSoftwarePu() {
                this.softwarePu_ = getDefaultInstance().getSoftwarePu();
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new VersionInfo();
                    case NEW_BUILDER:
                        return new VersionInfoBuilder();
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\f\u0002\u0208\u0003\f\u0004\u0208", new Object[]{"servicePack_", "softwareVersion_", "brand_", "softwarePu_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser parser = PARSER;
                        if (parser == null) {
                            synchronized (VersionInfo.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

            @Override
            public Brand getBrand() {
                Brand forNumber = Brand.forNumber(this.brand_);
                return forNumber == null ? Brand.UNRECOGNIZED : forNumber;
            }

            @Override
            public int getBrandValue() {
                return this.brand_;
            }

            @Override
            public ServicePack getServicePack() {
                ServicePack forNumber = ServicePack.forNumber(this.servicePack_);
                return forNumber == null ? ServicePack.UNRECOGNIZED : forNumber;
            }

            @Override
            public int getServicePackValue() {
                return this.servicePack_;
            }

            @Override
            public String getSoftwareVersion() {
                return this.softwareVersion_;
            }

            @Override
            public ByteString getSoftwareVersionBytes() {
                return ByteString.copyFromUtf8(this.softwareVersion_);
            }

            @Override
            public String getSoftwarePu() {
                return this.softwarePu_;
            }

            @Override
            public ByteString getSoftwarePuBytes() {
                return ByteString.copyFromUtf8(this.softwarePu_);
            }

            public static VersionInfoBuilder newBuilder() {
                return (VersionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
            }

            public static VersionInfoBuilder newBuilder(VersionInfo versionInfo) {
                return (VersionInfoBuilder) DEFAULT_INSTANCE.createBuilder(versionInfo);
            }

            public static VersionInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static VersionInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static VersionInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static VersionInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static VersionInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static VersionInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static VersionInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static VersionInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static VersionInfo parseFrom(InputStream inputStream) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static VersionInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static VersionInfo parseFrom(CodedInputStream input) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static VersionInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (VersionInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Parser parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static VersionInfo getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class VersionInfoBuilder extends GeneratedMessageLite.Builder implements VersionInfoOrBuilder {
                private VersionInfoBuilder() {
                    super(VersionInfo.defaultInstance());
                }

                @Override
                public int getBrandValue() {
                    return ((VersionInfo) this.instance).getBrandValue();
                }

                public VersionInfoBuilder setBrandValue(int i) {
                    copyOnWrite();
                    VersionInfo.setBrandValueOf((VersionInfo) this.instance, i);
                    return this;
                }

                @Override
                public Brand getBrand() {
                    return ((VersionInfo) this.instance).getBrand();
                }

                public VersionInfoBuilder setBrand(Brand brand) {
                    copyOnWrite();
                    VersionInfo.setBrandOf((VersionInfo) this.instance, brand);
                    return this;
                }

                public VersionInfoBuilder clearBrand() {
                    copyOnWrite();
                    VersionInfo.clearBrandOf((VersionInfo) this.instance);
                    return this;
                }

                @Override
                public int getServicePackValue() {
                    return ((VersionInfo) this.instance).getServicePackValue();
                }

                public VersionInfoBuilder setServicePackValue(int i) {
                    copyOnWrite();
                    VersionInfo.setServicePackValueOf((VersionInfo) this.instance, i);
                    return this;
                }

                @Override
                public ServicePack getServicePack() {
                    return ((VersionInfo) this.instance).getServicePack();
                }

                public VersionInfoBuilder setServicePack(ServicePack servicePack) {
                    copyOnWrite();
                    VersionInfo.setServicePackOf((VersionInfo) this.instance, servicePack);
                    return this;
                }

                public VersionInfoBuilder clearServicePack() {
                    copyOnWrite();
                    VersionInfo.clearServicePackOf((VersionInfo) this.instance);
                    return this;
                }

                @Override
                public String getSoftwareVersion() {
                    return ((VersionInfo) this.instance).getSoftwareVersion();
                }

                @Override
                public ByteString getSoftwareVersionBytes() {
                    return ((VersionInfo) this.instance).getSoftwareVersionBytes();
                }

                public VersionInfoBuilder setSoftwareVersion(String str) {
                    copyOnWrite();
                    VersionInfo.setSoftwareVersionOf((VersionInfo) this.instance, str);
                    return this;
                }

                public VersionInfoBuilder setSoftwareVersionBytes(ByteString byteString) {
                    copyOnWrite();
                    VersionInfo.setSoftwareVersionBytesOf((VersionInfo) this.instance, byteString);
                    return this;
                }

                public VersionInfoBuilder clearSoftwareVersion() {
                    copyOnWrite();
                    VersionInfo.clearSoftwareVersionOf((VersionInfo) this.instance);
                    return this;
                }

                @Override
                public String getSoftwarePu() {
                    return ((VersionInfo) this.instance).getSoftwarePu();
                }

                @Override
                public ByteString getSoftwarePuBytes() {
                    return ((VersionInfo) this.instance).getSoftwarePuBytes();
                }

                public VersionInfoBuilder setSoftwarePu(String str) {
                    copyOnWrite();
                    VersionInfo.setSoftwarePuOf((VersionInfo) this.instance, str);
                    return this;
                }

                public VersionInfoBuilder setSoftwarePuBytes(ByteString byteString) {
                    copyOnWrite();
                    VersionInfo.setSoftwarePuBytesOf((VersionInfo) this.instance, byteString);
                    return this;
                }

                public VersionInfoBuilder clearSoftwarePu() {
                    copyOnWrite();
                    VersionInfo.clearSoftwarePuOf((VersionInfo) this.instance);
                    return this;
                }
            }

            public static VersionInfo defaultInstance() {
                return DEFAULT_INSTANCE;
            }
        }

        public static final class SecurityInfo extends GeneratedMessageLite implements SecurityInfoOrBuilder {
            public static final int CURRENT_TIME_FIELD_NUMBER = 4;
            private static volatile Parser PARSER;
            public static final int SUPPORTED_ACLS_FIELD_NUMBER = 2;
            public static final int SUPPORTED_TOKENS_FIELD_NUMBER = 1;
            public static final int TRUSTED_CAS_FIELD_NUMBER = 3;
            private static final SecurityInfo DEFAULT_INSTANCE = new SecurityInfo();
            private long currentTime_;
            private int supportedAclsMemoizedSerializedSize;
            private Internal.IntList supportedAcls_ = GeneratedMessageLite.emptyIntList();
            private int supportedTokensMemoizedSerializedSize;
            private Internal.IntList supportedTokens_ = GeneratedMessageLite.emptyIntList();
            private int trustedCasMemoizedSerializedSize;
            private Internal.IntList trustedCas_ = GeneratedMessageLite.emptyIntList();

            static {
                GeneratedMessageLite.registerDefaultInstance(SecurityInfo.class, DEFAULT_INSTANCE);
            }

            public enum AclFormat implements Internal.EnumLite {
                @Deprecated
                VSWS_V1(0),
                SPL_V1(1),
                UNRECOGNIZED(-1);

                public static final int SPL_V1_VALUE = 1;
                @Deprecated
                public static final int VSWS_V1_VALUE = 0;
                private static final Internal.EnumLiteMap<AclFormat> internalValueMap = new Internal.EnumLiteMap<AclFormat>() {
                    @Override
                    public AclFormat findValueByNumber(int i) {
                        return AclFormat.forNumber(i);
                    }
                };
                private final int value;

                public static final class AclFormatVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new AclFormatVerifier();

                    private AclFormatVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return AclFormat.forNumber(i) != null;
                    }
                }

                @Deprecated
                public static AclFormat valueOf(int i) {
                    return forNumber(i);
                }

                public static AclFormat forNumber(int i) {
                    if (i == 0) {
                        return VSWS_V1;
                    }
                    if (i != 1) {
                        return null;
                    }
                    return SPL_V1;
                }

                public static Internal.EnumLiteMap<AclFormat> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return AclFormatVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    if (this != UNRECOGNIZED) {
                        return this.value;
                    }
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }

                private AclFormat(int i) {
                    this.value = i;
                }
            }

            public enum TokenFormat implements Internal.EnumLite {
                @Deprecated
                JWT_V1(0),
                JWT_V2(1),
                UNRECOGNIZED(-1);

                @Deprecated
                public static final int JWT_V1_VALUE = 0;
                public static final int JWT_V2_VALUE = 1;
                private static final Internal.EnumLiteMap<TokenFormat> internalValueMap = new Internal.EnumLiteMap<TokenFormat>() {
                    @Override
                    public TokenFormat findValueByNumber(int i) {
                        return TokenFormat.forNumber(i);
                    }
                };
                private final int value;

                public static final class TokenFormatVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new TokenFormatVerifier();

                    private TokenFormatVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return TokenFormat.forNumber(i) != null;
                    }
                }

                @Deprecated
                public static TokenFormat valueOf(int i) {
                    return forNumber(i);
                }

                public static TokenFormat forNumber(int i) {
                    if (i == 0) {
                        return JWT_V1;
                    }
                    if (i != 1) {
                        return null;
                    }
                    return JWT_V2;
                }

                public static Internal.EnumLiteMap<TokenFormat> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return TokenFormatVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    if (this != UNRECOGNIZED) {
                        return this.value;
                    }
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }

                private TokenFormat(int i) {
                    this.value = i;
                }
            }

            public enum TokenRootCa implements Internal.EnumLite {
                ROOT_CA_JWT_2(0),
                ROOT_CA_DEV(1),
                UNRECOGNIZED(-1);

                public static final int ROOT_CA_DEV_VALUE = 1;
                public static final int ROOT_CA_JWT_2_VALUE = 0;
                private static final Internal.EnumLiteMap<TokenRootCa> internalValueMap = new Internal.EnumLiteMap<TokenRootCa>() {
                    @Override
                    public TokenRootCa findValueByNumber(int i) {
                        return TokenRootCa.forNumber(i);
                    }
                };
                private final int value;

                public static final class TokenRootCaVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new TokenRootCaVerifier();

                    private TokenRootCaVerifier() {
                    }

                    @Override
                    public boolean isInRange(int i) {
                        return TokenRootCa.forNumber(i) != null;
                    }
                }

                @Deprecated
                public static TokenRootCa valueOf(int i) {
                    return forNumber(i);
                }

                public static TokenRootCa forNumber(int i) {
                    if (i == 0) {
                        return ROOT_CA_JWT_2;
                    }
                    if (i != 1) {
                        return null;
                    }
                    return ROOT_CA_DEV;
                }

                public static Internal.EnumLiteMap<TokenRootCa> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return TokenRootCaVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    if (this != UNRECOGNIZED) {
                        return this.value;
                    }
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                }

                private TokenRootCa(int i) {
                    this.value = i;
                }
            }

            private SecurityInfo() {
            }

            public static void addAllSupportedAclsOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllSupportedAcls(iterable);
            }

            private void addAllSupportedAclsValue(Iterable<Integer> iterable) {
                ensureSupportedAclsIsMutable();
                for (Integer num : iterable) {
                    this.supportedAcls_.addInt(num.intValue());
                }
            }

            public static void addAllSupportedAclsValueOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllSupportedAclsValue(iterable);
            }

            public static void addAllSupportedTokensOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllSupportedTokens(iterable);
            }

            private void addAllSupportedTokensValue(Iterable<Integer> iterable) {
                ensureSupportedTokensIsMutable();
                for (Integer num : iterable) {
                    this.supportedTokens_.addInt(num.intValue());
                }
            }

            public static void addAllSupportedTokensValueOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllSupportedTokensValue(iterable);
            }

            private void addAllTrustedCasValue(Iterable<Integer> iterable) {
                ensureTrustedCasIsMutable();
                for (Integer num : iterable) {
                    this.trustedCas_.addInt(num.intValue());
                }
            }

            public static void addAllTrustedCasValueOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllTrustedCasValue(iterable);
            }

            public static void addSupportedAclsOf(SecurityInfo securityInfo, AclFormat aclFormat) {
                securityInfo.addSupportedAcls(aclFormat);
            }

            public static void addSupportedAclsValueOf(SecurityInfo securityInfo, int i) {
                securityInfo.addSupportedAclsValue(i);
            }

            public static void addSupportedTokensOf(SecurityInfo securityInfo, TokenFormat tokenFormat) {
                securityInfo.addSupportedTokens(tokenFormat);
            }

            public static void addSupportedTokensValueOf(SecurityInfo securityInfo, int i) {
                securityInfo.addSupportedTokensValue(i);
            }

            public static void addTrustedCasOf(SecurityInfo securityInfo, TokenRootCa tokenRootCa) {
                securityInfo.addTrustedCas(tokenRootCa);
            }

            public static void addTrustedCasValueOf(SecurityInfo securityInfo, int i) {
                securityInfo.addTrustedCasValue(i);
            }

            public static void clearCurrentTimeOf(SecurityInfo securityInfo) {
                securityInfo.clearCurrentTime();
            }

            public static void clearSupportedAclsOf(SecurityInfo securityInfo) {
                securityInfo.clearSupportedAcls();
            }

            public static void clearSupportedTokensOf(SecurityInfo securityInfo) {
                securityInfo.clearSupportedTokens();
            }

            public static void clearTrustedCasOf(SecurityInfo securityInfo) {
                securityInfo.clearTrustedCas();
            }

            public static void setCurrentTimeOf(SecurityInfo securityInfo, long j) {
                securityInfo.setCurrentTime(j);
            }

            public static void setSupportedAclsOf(SecurityInfo securityInfo, int i, AclFormat aclFormat) {
                securityInfo.setSupportedAcls(i, aclFormat);
            }

            public static void setSupportedAclsValueOf(SecurityInfo securityInfo, int i, int i2) {
                securityInfo.setSupportedAclsValue(i, i2);
            }

            public static void setSupportedTokensOf(SecurityInfo securityInfo, int i, TokenFormat tokenFormat) {
                securityInfo.setSupportedTokens(i, tokenFormat);
            }

            public static void setSupportedTokensValueOf(SecurityInfo securityInfo, int i, int i2) {
                securityInfo.setSupportedTokensValue(i, i2);
            }

            public static void setTrustedCasOf(SecurityInfo securityInfo, int i, TokenRootCa tokenRootCa) {
                securityInfo.setTrustedCas(i, tokenRootCa);
            }

            public static void setTrustedCasValueOf(SecurityInfo securityInfo, int i, int i2) {
                securityInfo.setTrustedCasValue(i, i2);
            }

            private void addAllSupportedAcls(Iterable<? extends AclFormat> iterable) {
                ensureSupportedAclsIsMutable();
                for (AclFormat aclFormat : iterable) {
                    this.supportedAcls_.addInt(aclFormat.getNumber());
                }
            }

            private void addSupportedAclsValue(int i) {
                ensureSupportedAclsIsMutable();
                this.supportedAcls_.addInt(i);
            }

            private void addSupportedAcls(AclFormat aclFormat) {
                if (aclFormat != null) {
                    ensureSupportedAclsIsMutable();
                    this.supportedAcls_.addInt(aclFormat.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            private void ensureSupportedAclsIsMutable() {
                Internal.IntList list = this.supportedAcls_;
                if (!list.isModifiable()) {
                    this.supportedAcls_ = GeneratedMessageLite.mutableCopy(list);
                }
            }

            private void clearSupportedAcls() {
                this.supportedAcls_ = GeneratedMessageLite.emptyIntList();
            }

            private void setSupportedAclsValue(int i, int i2) {
                ensureSupportedAclsIsMutable();
                this.supportedAcls_.setInt(i, i2);
            }

            private void setSupportedAcls(int i, AclFormat aclFormat) {
                if (aclFormat != null) {
                    ensureSupportedAclsIsMutable();
                    this.supportedAcls_.setInt(i, aclFormat.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            private void clearCurrentTime() {
                this.currentTime_ = 0;
            }

            private void setCurrentTime(long j) {
                this.currentTime_ = j;
            }

            private void addAllSupportedTokens(Iterable<? extends TokenFormat> iterable) {
                ensureSupportedTokensIsMutable();
                for (TokenFormat tokenFormat : iterable) {
                    this.supportedTokens_.addInt(tokenFormat.getNumber());
                }
            }

            private void addSupportedTokensValue(int i) {
                ensureSupportedTokensIsMutable();
                this.supportedTokens_.addInt(i);
            }

            private void addSupportedTokens(TokenFormat tokenFormat) {
                if (tokenFormat != null) {
                    ensureSupportedTokensIsMutable();
                    this.supportedTokens_.addInt(tokenFormat.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            private void ensureSupportedTokensIsMutable() {
                Internal.IntList list = this.supportedTokens_;
                if (!list.isModifiable()) {
                    this.supportedTokens_ = GeneratedMessageLite.mutableCopy(list);
                }
            }

            private void clearSupportedTokens() {
                this.supportedTokens_ = GeneratedMessageLite.emptyIntList();
            }

            private void setSupportedTokensValue(int i, int i2) {
                ensureSupportedTokensIsMutable();
                this.supportedTokens_.setInt(i, i2);
            }

            private void setSupportedTokens(int i, TokenFormat tokenFormat) {
                if (tokenFormat != null) {
                    ensureSupportedTokensIsMutable();
                    this.supportedTokens_.setInt(i, tokenFormat.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            private void addAllTrustedCas(Iterable<? extends TokenRootCa> iterable) {
                ensureTrustedCasIsMutable();
                for (TokenRootCa tokenRootCa : iterable) {
                    this.trustedCas_.addInt(tokenRootCa.getNumber());
                }
            }

            private void addTrustedCasValue(int i) {
                ensureTrustedCasIsMutable();
                this.trustedCas_.addInt(i);
            }

            public static void addAllTrustedCasOf(SecurityInfo securityInfo, Iterable iterable) {
                securityInfo.addAllTrustedCas(iterable);
            }

            private void addTrustedCas(TokenRootCa tokenRootCa) {
                if (tokenRootCa != null) {
                    ensureTrustedCasIsMutable();
                    this.trustedCas_.addInt(tokenRootCa.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            private void ensureTrustedCasIsMutable() {
                Internal.IntList list = this.trustedCas_;
                if (!list.isModifiable()) {
                    this.trustedCas_ = GeneratedMessageLite.mutableCopy(list);
                }
            }

            private void clearTrustedCas() {
                this.trustedCas_ = GeneratedMessageLite.emptyIntList();
            }

            private void setTrustedCasValue(int i, int i2) {
                ensureTrustedCasIsMutable();
                this.trustedCas_.setInt(i, i2);
            }

            private void setTrustedCas(int i, TokenRootCa tokenRootCa) {
                if (tokenRootCa != null) {
                    ensureTrustedCasIsMutable();
                    this.trustedCas_.setInt(i, tokenRootCa.getNumber());
                    return;
                }
                throw new NullPointerException();
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new SecurityInfo();
                    case NEW_BUILDER:
                        return new SecurityInfoBuilder();
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\u0003\0\u0001,\u0002,\u0003,\u0004\u0003", new Object[]{"supportedTokens_", "supportedAcls_", "trustedCas_", "currentTime_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser parser = PARSER;
                        if (parser == null) {
                            synchronized (SecurityInfo.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

            @Override
            public List<TokenFormat> getSupportedTokensList() {
                return new Internal.ListAdapter(this.supportedTokens_, supportedTokens_converter_);
            }

            @Override
            public int getSupportedTokensCount() {
                return this.supportedTokens_.size();
            }

            @Override
            public TokenFormat getSupportedTokens(int i) {
                TokenFormat forNumber = TokenFormat.forNumber(this.supportedTokens_.getInt(i));
                return forNumber == null ? TokenFormat.UNRECOGNIZED : forNumber;
            }

            @Override
            public List<Integer> getSupportedTokensValueList() {
                return this.supportedTokens_;
            }

            @Override
            public int getSupportedTokensValue(int i) {
                return this.supportedTokens_.getInt(i);
            }

            @Override
            public List<AclFormat> getSupportedAclsList() {
                return new Internal.ListAdapter(this.supportedAcls_, supportedAcls_converter_);
            }

            @Override
            public int getSupportedAclsCount() {
                return this.supportedAcls_.size();
            }

            @Override
            public AclFormat getSupportedAcls(int i) {
                AclFormat forNumber = AclFormat.forNumber(this.supportedAcls_.getInt(i));
                return forNumber == null ? AclFormat.UNRECOGNIZED : forNumber;
            }

            @Override
            public List<Integer> getSupportedAclsValueList() {
                return this.supportedAcls_;
            }

            @Override
            public int getSupportedAclsValue(int i) {
                return this.supportedAcls_.getInt(i);
            }

            @Override
            public List<TokenRootCa> getTrustedCasList() {
                return new Internal.ListAdapter(this.trustedCas_, trustedCas_converter_);
            }

            @Override
            public int getTrustedCasCount() {
                return this.trustedCas_.size();
            }

            @Override
            public TokenRootCa getTrustedCas(int i) {
                TokenRootCa forNumber = TokenRootCa.forNumber(this.trustedCas_.getInt(i));
                return forNumber == null ? TokenRootCa.UNRECOGNIZED : forNumber;
            }

            @Override
            public List<Integer> getTrustedCasValueList() {
                return this.trustedCas_;
            }

            @Override
            public int getTrustedCasValue(int i) {
                return this.trustedCas_.getInt(i);
            }

            @Override
            public long getCurrentTime() {
                return this.currentTime_;
            }

            public static SecurityInfoBuilder newBuilder() {
                return (SecurityInfoBuilder) DEFAULT_INSTANCE.createBuilder();
            }

            public static SecurityInfoBuilder newBuilder(SecurityInfo securityInfo) {
                return (SecurityInfoBuilder) DEFAULT_INSTANCE.createBuilder(securityInfo);
            }

            public static SecurityInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static SecurityInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static SecurityInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static SecurityInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static SecurityInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static SecurityInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static SecurityInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static SecurityInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static SecurityInfo parseFrom(InputStream inputStream) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static SecurityInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static SecurityInfo parseFrom(CodedInputStream input) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static SecurityInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (SecurityInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Parser parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            // Map the stored enum numbers to enum constants for the list views.
            private static final Internal.ListAdapter.Converter supportedTokens_converter_ = new Internal.ListAdapter.Converter() {
                @Override
                public Object convert(Object obj) {
                    return convert((Integer) obj);
                }

                public TokenFormat convert(Integer num) {
                    TokenFormat forNumber = TokenFormat.forNumber(num.intValue());
                    return forNumber == null ? TokenFormat.UNRECOGNIZED : forNumber;
                }
            };
            private static final Internal.ListAdapter.Converter supportedAcls_converter_ = new Internal.ListAdapter.Converter() {
                @Override
                public Object convert(Object obj) {
                    return convert((Integer) obj);
                }

                public AclFormat convert(Integer num) {
                    AclFormat forNumber = AclFormat.forNumber(num.intValue());
                    return forNumber == null ? AclFormat.UNRECOGNIZED : forNumber;
                }
            };
            private static final Internal.ListAdapter.Converter trustedCas_converter_ = new Internal.ListAdapter.Converter() {
                @Override
                public Object convert(Object obj) {
                    return convert((Integer) obj);
                }

                public TokenRootCa convert(Integer num) {
                    TokenRootCa forNumber = TokenRootCa.forNumber(num.intValue());
                    return forNumber == null ? TokenRootCa.UNRECOGNIZED : forNumber;
                }
            };

            public static final class SecurityInfoBuilder extends GeneratedMessageLite.Builder implements SecurityInfoOrBuilder {
                private SecurityInfoBuilder() {
                    super(SecurityInfo.defaultInstance());
                }

                @Override
                public List<TokenFormat> getSupportedTokensList() {
                    return ((SecurityInfo) this.instance).getSupportedTokensList();
                }

                @Override
                public int getSupportedTokensCount() {
                    return ((SecurityInfo) this.instance).getSupportedTokensCount();
                }

                @Override
                public TokenFormat getSupportedTokens(int i) {
                    return ((SecurityInfo) this.instance).getSupportedTokens(i);
                }

                @Override
                public List<Integer> getSupportedTokensValueList() {
                    return Collections.unmodifiableList(((SecurityInfo) this.instance).getSupportedTokensValueList());
                }

                @Override
                public int getSupportedTokensValue(int i) {
                    return ((SecurityInfo) this.instance).getSupportedTokensValue(i);
                }

                public SecurityInfoBuilder addSupportedTokensValue(int i) {
                    copyOnWrite();
                    SecurityInfo.addSupportedTokensValueOf((SecurityInfo) this.instance, i);
                    return this;
                }

                public SecurityInfoBuilder addSupportedTokens(TokenFormat tokenFormat) {
                    copyOnWrite();
                    SecurityInfo.addSupportedTokensOf((SecurityInfo) this.instance, tokenFormat);
                    return this;
                }

                public SecurityInfoBuilder addAllSupportedTokensValue(Iterable<Integer> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllSupportedTokensValueOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder addAllSupportedTokens(Iterable<? extends TokenFormat> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllSupportedTokensOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder clearSupportedTokens() {
                    copyOnWrite();
                    SecurityInfo.clearSupportedTokensOf((SecurityInfo) this.instance);
                    return this;
                }

                public SecurityInfoBuilder setSupportedTokensValue(int i, int i2) {
                    copyOnWrite();
                    SecurityInfo.setSupportedTokensValueOf((SecurityInfo) this.instance, i, i2);
                    return this;
                }

                public SecurityInfoBuilder setSupportedTokens(int i, TokenFormat tokenFormat) {
                    copyOnWrite();
                    SecurityInfo.setSupportedTokensOf((SecurityInfo) this.instance, i, tokenFormat);
                    return this;
                }

                @Override
                public List<AclFormat> getSupportedAclsList() {
                    return ((SecurityInfo) this.instance).getSupportedAclsList();
                }

                @Override
                public int getSupportedAclsCount() {
                    return ((SecurityInfo) this.instance).getSupportedAclsCount();
                }

                @Override
                public AclFormat getSupportedAcls(int i) {
                    return ((SecurityInfo) this.instance).getSupportedAcls(i);
                }

                public SecurityInfoBuilder setSupportedAcls(int i, AclFormat aclFormat) {
                    copyOnWrite();
                    SecurityInfo.setSupportedAclsOf((SecurityInfo) this.instance, i, aclFormat);
                    return this;
                }

                @Override
                public List<Integer> getSupportedAclsValueList() {
                    return Collections.unmodifiableList(((SecurityInfo) this.instance).getSupportedAclsValueList());
                }

                @Override
                public int getSupportedAclsValue(int i) {
                    return ((SecurityInfo) this.instance).getSupportedAclsValue(i);
                }

                public SecurityInfoBuilder setSupportedAclsValue(int i, int i2) {
                    copyOnWrite();
                    SecurityInfo.setSupportedAclsValueOf((SecurityInfo) this.instance, i, i2);
                    return this;
                }

                public SecurityInfoBuilder addSupportedAclsValue(int i) {
                    copyOnWrite();
                    SecurityInfo.addSupportedAclsValueOf((SecurityInfo) this.instance, i);
                    return this;
                }

                public SecurityInfoBuilder addSupportedAcls(AclFormat aclFormat) {
                    copyOnWrite();
                    SecurityInfo.addSupportedAclsOf((SecurityInfo) this.instance, aclFormat);
                    return this;
                }

                public SecurityInfoBuilder addAllSupportedAclsValue(Iterable<Integer> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllSupportedAclsValueOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder addAllSupportedAcls(Iterable<? extends AclFormat> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllSupportedAclsOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder clearSupportedAcls() {
                    copyOnWrite();
                    SecurityInfo.clearSupportedAclsOf((SecurityInfo) this.instance);
                    return this;
                }

                @Override
                public List<TokenRootCa> getTrustedCasList() {
                    return ((SecurityInfo) this.instance).getTrustedCasList();
                }

                @Override
                public int getTrustedCasCount() {
                    return ((SecurityInfo) this.instance).getTrustedCasCount();
                }

                @Override
                public TokenRootCa getTrustedCas(int i) {
                    return ((SecurityInfo) this.instance).getTrustedCas(i);
                }

                public SecurityInfoBuilder setTrustedCas(int i, TokenRootCa tokenRootCa) {
                    copyOnWrite();
                    SecurityInfo.setTrustedCasOf((SecurityInfo) this.instance, i, tokenRootCa);
                    return this;
                }

                @Override
                public List<Integer> getTrustedCasValueList() {
                    return Collections.unmodifiableList(((SecurityInfo) this.instance).getTrustedCasValueList());
                }

                @Override
                public int getTrustedCasValue(int i) {
                    return ((SecurityInfo) this.instance).getTrustedCasValue(i);
                }

                public SecurityInfoBuilder setTrustedCasValue(int i, int i2) {
                    copyOnWrite();
                    SecurityInfo.setTrustedCasValueOf((SecurityInfo) this.instance, i, i2);
                    return this;
                }

                public SecurityInfoBuilder addTrustedCasValue(int i) {
                    copyOnWrite();
                    SecurityInfo.addTrustedCasValueOf((SecurityInfo) this.instance, i);
                    return this;
                }

                public SecurityInfoBuilder addTrustedCas(TokenRootCa tokenRootCa) {
                    copyOnWrite();
                    SecurityInfo.addTrustedCasOf((SecurityInfo) this.instance, tokenRootCa);
                    return this;
                }

                public SecurityInfoBuilder addAllTrustedCasValue(Iterable<Integer> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllTrustedCasValueOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder addAllTrustedCas(Iterable<? extends TokenRootCa> iterable) {
                    copyOnWrite();
                    SecurityInfo.addAllTrustedCasOf((SecurityInfo) this.instance, iterable);
                    return this;
                }

                public SecurityInfoBuilder clearTrustedCas() {
                    copyOnWrite();
                    SecurityInfo.clearTrustedCasOf((SecurityInfo) this.instance);
                    return this;
                }

                @Override
                public long getCurrentTime() {
                    return ((SecurityInfo) this.instance).getCurrentTime();
                }

                public SecurityInfoBuilder setCurrentTime(long j) {
                    copyOnWrite();
                    SecurityInfo.setCurrentTimeOf((SecurityInfo) this.instance, j);
                    return this;
                }

                public SecurityInfoBuilder clearCurrentTime() {
                    copyOnWrite();
                    SecurityInfo.clearCurrentTimeOf((SecurityInfo) this.instance);
                    return this;
                }
            }

            public static SecurityInfo getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static SecurityInfo defaultInstance() {
                return DEFAULT_INSTANCE;
            }
        }

        public static final class SystemInformationResponseBuilder extends GeneratedMessageLite.Builder implements SystemInformationResponseOrBuilder {
            private SystemInformationResponseBuilder() {
                super(SystemInformationResponse.defaultInstance());
            }

            @Override
            public boolean hasIdentityInfo() {
                return ((SystemInformationResponse) this.instance).hasIdentityInfo();
            }

            @Override
            public IdentityInfo getIdentityInfo() {
                return ((SystemInformationResponse) this.instance).getIdentityInfo();
            }

            public SystemInformationResponseBuilder setIdentityInfo(IdentityInfo identityInfo) {
                copyOnWrite();
                SystemInformationResponse.setIdentityInfoOf((SystemInformationResponse) this.instance, identityInfo);
                return this;
            }

            public SystemInformationResponseBuilder setIdentityInfo(IdentityInfo.IdentityInfoBuilder identityInfoBuilder) {
                copyOnWrite();
                SystemInformationResponse.setIdentityInfoOf((SystemInformationResponse) this.instance, (IdentityInfo) identityInfoBuilder.build());
                return this;
            }

            public SystemInformationResponseBuilder mergeIdentityInfo(IdentityInfo identityInfo) {
                copyOnWrite();
                SystemInformationResponse.mergeIdentityInfoOf((SystemInformationResponse) this.instance, identityInfo);
                return this;
            }

            public SystemInformationResponseBuilder clearIdentityInfo() {
                copyOnWrite();
                SystemInformationResponse.clearIdentityInfoOf((SystemInformationResponse) this.instance);
                return this;
            }

            @Override
            public boolean hasVersionInfo() {
                return ((SystemInformationResponse) this.instance).hasVersionInfo();
            }

            @Override
            public VersionInfo getVersionInfo() {
                return ((SystemInformationResponse) this.instance).getVersionInfo();
            }

            public SystemInformationResponseBuilder setVersionInfo(VersionInfo versionInfo) {
                copyOnWrite();
                SystemInformationResponse.setVersionInfoOf((SystemInformationResponse) this.instance, versionInfo);
                return this;
            }

            public SystemInformationResponseBuilder setVersionInfo(VersionInfo.VersionInfoBuilder versionInfoBuilder) {
                copyOnWrite();
                SystemInformationResponse.setVersionInfoOf((SystemInformationResponse) this.instance, (VersionInfo) versionInfoBuilder.build());
                return this;
            }

            public SystemInformationResponseBuilder mergeVersionInfo(VersionInfo versionInfo) {
                copyOnWrite();
                SystemInformationResponse.mergeVersionInfoOf((SystemInformationResponse) this.instance, versionInfo);
                return this;
            }

            public SystemInformationResponseBuilder clearVersionInfo() {
                copyOnWrite();
                SystemInformationResponse.clearVersionInfoOf((SystemInformationResponse) this.instance);
                return this;
            }

            @Override
            public boolean hasSecurityInfo() {
                return ((SystemInformationResponse) this.instance).hasSecurityInfo();
            }

            @Override
            public SecurityInfo getSecurityInfo() {
                return ((SystemInformationResponse) this.instance).getSecurityInfo();
            }

            public SystemInformationResponseBuilder setSecurityInfo(SecurityInfo securityInfo) {
                copyOnWrite();
                SystemInformationResponse.setSecurityInfoOf((SystemInformationResponse) this.instance, securityInfo);
                return this;
            }

            public SystemInformationResponseBuilder setSecurityInfo(SecurityInfo.SecurityInfoBuilder securityInfoBuilder) {
                copyOnWrite();
                SystemInformationResponse.setSecurityInfoOf((SystemInformationResponse) this.instance, (SecurityInfo) securityInfoBuilder.build());
                return this;
            }

            public SystemInformationResponseBuilder mergeSecurityInfo(SecurityInfo securityInfo) {
                copyOnWrite();
                SystemInformationResponse.mergeSecurityInfoOf((SystemInformationResponse) this.instance, securityInfo);
                return this;
            }

            public SystemInformationResponseBuilder clearSecurityInfo() {
                copyOnWrite();
                SystemInformationResponse.clearSecurityInfoOf((SystemInformationResponse) this.instance);
                return this;
            }
        }

        public interface SecurityInfoOrBuilder extends MessageLiteOrBuilder {
            long getCurrentTime();

            MessageLite getDefaultInstanceForType();

            SecurityInfo.AclFormat getSupportedAcls(int index);

            int getSupportedAclsCount();

            List<SecurityInfo.AclFormat> getSupportedAclsList();

            int getSupportedAclsValue(int index);

            List<Integer> getSupportedAclsValueList();

            SecurityInfo.TokenFormat getSupportedTokens(int index);

            int getSupportedTokensCount();

            List<SecurityInfo.TokenFormat> getSupportedTokensList();

            int getSupportedTokensValue(int index);

            List<Integer> getSupportedTokensValueList();

            SecurityInfo.TokenRootCa getTrustedCas(int index);

            int getTrustedCasCount();

            List<SecurityInfo.TokenRootCa> getTrustedCasList();

            int getTrustedCasValue(int index);

            List<Integer> getTrustedCasValueList();

            @Override
            boolean isInitialized();
        }

        public interface VersionInfoOrBuilder extends MessageLiteOrBuilder {
            VersionInfo.Brand getBrand();

            int getBrandValue();

            MessageLite getDefaultInstanceForType();

            VersionInfo.ServicePack getServicePack();

            int getServicePackValue();

            String getSoftwarePu();

            ByteString getSoftwarePuBytes();

            String getSoftwareVersion();

            ByteString getSoftwareVersionBytes();

            @Override
            boolean isInitialized();
        }

        public interface IdentityInfoOrBuilder extends MessageLiteOrBuilder {
            String getCvin();

            ByteString getCvinBytes();

            MessageLite getDefaultInstanceForType();

            ByteString getHashedHeadUnitId();

            Uuid getLifecycleId();

            ByteString getSalt();

            boolean hasLifecycleId();

            @Override
            boolean isInitialized();
        }

        public static SystemInformationResponse defaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }
}
