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
import java.util.Collections;
import java.util.List;

public final class SdipCore$SystemInformationResponse extends GeneratedMessageLite implements SystemInformationResponseOrBuilder {
    public static final int IDENTITY_INFO_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int SECURITY_INFO_FIELD_NUMBER = 3;
    public static final int VERSION_INFO_FIELD_NUMBER = 2;
    private static final SdipCore$SystemInformationResponse DEFAULT_INSTANCE = new SdipCore$SystemInformationResponse();
    private int bitField0_;
    private IdentityInfo identityInfo_;
    private SecurityInfo securityInfo_;
    private VersionInfo versionInfo_;

    static {
        GeneratedMessageLite.registerDefaultInstance(SdipCore$SystemInformationResponse.class, DEFAULT_INSTANCE);
    }

    private SdipCore$SystemInformationResponse() {
    }

    // Static accessors through which the builder mutates its instance.
    public static void clearIdentityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse) {
        systemInformationResponse.clearIdentityInfo();
    }

    public static void clearSecurityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse) {
        systemInformationResponse.clearSecurityInfo();
    }

    public static void clearVersionInfoOf(SdipCore$SystemInformationResponse systemInformationResponse) {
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

    public static void mergeIdentityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, IdentityInfo identityInfo2) {
        systemInformationResponse.mergeIdentityInfo(identityInfo2);
    }

    public static void mergeSecurityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, SecurityInfo securityInfo2) {
        systemInformationResponse.mergeSecurityInfo(securityInfo2);
    }

    public static void mergeVersionInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, VersionInfo versionInfo2) {
        systemInformationResponse.mergeVersionInfo(versionInfo2);
    }

    public static void setIdentityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, IdentityInfo identityInfo2) {
        systemInformationResponse.setIdentityInfo(identityInfo2);
    }

    public static void setSecurityInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, SecurityInfo securityInfo2) {
        systemInformationResponse.setSecurityInfo(securityInfo2);
    }

    public static void setVersionInfoOf(SdipCore$SystemInformationResponse systemInformationResponse, VersionInfo versionInfo2) {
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
                return new SdipCore$SystemInformationResponse();
            case NEW_BUILDER:
                return new SystemInformationResponseBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\u1009\0\u0002\u1009\u0001\u0003\u1009\u0002", new Object[]{"bitField0_", "identityInfo_", "versionInfo_", "securityInfo_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SdipCore$SystemInformationResponse.class) {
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

    public static SystemInformationResponseBuilder newBuilder(SdipCore$SystemInformationResponse systemInformationResponse) {
        return (SystemInformationResponseBuilder) DEFAULT_INSTANCE.createBuilder(systemInformationResponse);
    }

    public static SdipCore$SystemInformationResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SdipCore$SystemInformationResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static SdipCore$SystemInformationResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static SdipCore$SystemInformationResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static SdipCore$SystemInformationResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static SdipCore$SystemInformationResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static SdipCore$SystemInformationResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SdipCore$SystemInformationResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SdipCore$SystemInformationResponse parseFrom(InputStream inputStream) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static SdipCore$SystemInformationResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static SdipCore$SystemInformationResponse parseFrom(CodedInputStream input) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SdipCore$SystemInformationResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SdipCore$SystemInformationResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static SdipCore$SystemInformationResponse getDefaultInstance() {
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
            super(SdipCore$SystemInformationResponse.defaultInstance());
        }

        @Override
        public boolean hasIdentityInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).hasIdentityInfo();
        }

        @Override
        public IdentityInfo getIdentityInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).getIdentityInfo();
        }

        public SystemInformationResponseBuilder setIdentityInfo(IdentityInfo identityInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setIdentityInfoOf((SdipCore$SystemInformationResponse) this.instance, identityInfo);
            return this;
        }

        public SystemInformationResponseBuilder setIdentityInfo(IdentityInfo.IdentityInfoBuilder identityInfoBuilder) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setIdentityInfoOf((SdipCore$SystemInformationResponse) this.instance, (IdentityInfo) identityInfoBuilder.build());
            return this;
        }

        public SystemInformationResponseBuilder mergeIdentityInfo(IdentityInfo identityInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.mergeIdentityInfoOf((SdipCore$SystemInformationResponse) this.instance, identityInfo);
            return this;
        }

        public SystemInformationResponseBuilder clearIdentityInfo() {
            copyOnWrite();
            SdipCore$SystemInformationResponse.clearIdentityInfoOf((SdipCore$SystemInformationResponse) this.instance);
            return this;
        }

        @Override
        public boolean hasVersionInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).hasVersionInfo();
        }

        @Override
        public VersionInfo getVersionInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).getVersionInfo();
        }

        public SystemInformationResponseBuilder setVersionInfo(VersionInfo versionInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setVersionInfoOf((SdipCore$SystemInformationResponse) this.instance, versionInfo);
            return this;
        }

        public SystemInformationResponseBuilder setVersionInfo(VersionInfo.VersionInfoBuilder versionInfoBuilder) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setVersionInfoOf((SdipCore$SystemInformationResponse) this.instance, (VersionInfo) versionInfoBuilder.build());
            return this;
        }

        public SystemInformationResponseBuilder mergeVersionInfo(VersionInfo versionInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.mergeVersionInfoOf((SdipCore$SystemInformationResponse) this.instance, versionInfo);
            return this;
        }

        public SystemInformationResponseBuilder clearVersionInfo() {
            copyOnWrite();
            SdipCore$SystemInformationResponse.clearVersionInfoOf((SdipCore$SystemInformationResponse) this.instance);
            return this;
        }

        @Override
        public boolean hasSecurityInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).hasSecurityInfo();
        }

        @Override
        public SecurityInfo getSecurityInfo() {
            return ((SdipCore$SystemInformationResponse) this.instance).getSecurityInfo();
        }

        public SystemInformationResponseBuilder setSecurityInfo(SecurityInfo securityInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setSecurityInfoOf((SdipCore$SystemInformationResponse) this.instance, securityInfo);
            return this;
        }

        public SystemInformationResponseBuilder setSecurityInfo(SecurityInfo.SecurityInfoBuilder securityInfoBuilder) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.setSecurityInfoOf((SdipCore$SystemInformationResponse) this.instance, (SecurityInfo) securityInfoBuilder.build());
            return this;
        }

        public SystemInformationResponseBuilder mergeSecurityInfo(SecurityInfo securityInfo) {
            copyOnWrite();
            SdipCore$SystemInformationResponse.mergeSecurityInfoOf((SdipCore$SystemInformationResponse) this.instance, securityInfo);
            return this;
        }

        public SystemInformationResponseBuilder clearSecurityInfo() {
            copyOnWrite();
            SdipCore$SystemInformationResponse.clearSecurityInfoOf((SdipCore$SystemInformationResponse) this.instance);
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

    public static SdipCore$SystemInformationResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
