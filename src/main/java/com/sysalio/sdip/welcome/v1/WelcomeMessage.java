package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import proto.Uuid;
import proto.VersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WelcomeMessage
        extends GeneratedMessageLite<WelcomeMessage, WelcomeMessage.Builder>
        implements WelcomeMessageOrBuilder {
    public static WelcomeMessage.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static WelcomeMessage.Builder newBuilder(WelcomeMessage welcomemessage) {
        return DEFAULT_INSTANCE.createBuilder(welcomemessage);
    }

    public static WelcomeMessage parseDelimitedFrom(InputStream inputstream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputstream);
    }

    public static WelcomeMessage parseDelimitedFrom
            (InputStream inputstream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputstream, extensionRegistry);
    }

    public static WelcomeMessage parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytebuffer);
    }

    public static WelcomeMessage parseFrom
            (ByteBuffer bytebuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytebuffer, extensionRegistry);
    }

    public static WelcomeMessage parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytestring);
    }

    public static WelcomeMessage parseFrom
            (ByteString bytestring, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytestring, extensionRegistry);
    }

    public static WelcomeMessage parseFrom(byte bytes[]) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static WelcomeMessage parseFrom
            (byte bytes[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static WelcomeMessage parseFrom(InputStream inputstream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputstream);
    }

    public static WelcomeMessage parseFrom
            (InputStream inputstream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputstream, extensionRegistry);
    }

    public static WelcomeMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static WelcomeMessage parseFrom
            (CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void clearHeadUnitIdOf(WelcomeMessage welcomemessage) {
        welcomemessage.clearHeadUnitId();
    }

    public static void clearProtocolVersionOf(WelcomeMessage welcomemessage) {
        welcomemessage.clearProtocolVersion();
    }

    public static WelcomeMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WelcomeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<WelcomeMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void mergeHeadUnitIdOf(WelcomeMessage welcomemessage, Uuid uuid) {
        welcomemessage.mergeHeadUnitId(uuid);
    }

    public static void mergeProtocolVersionOf(WelcomeMessage welcomemessage, VersionInfo versioninfo) {
        welcomemessage.mergeProtocolVersion(versioninfo);
    }

    public static void setHeadUnitIdOf(WelcomeMessage welcomemessage, Uuid uuid) {
        welcomemessage.setHeadUnitId(uuid);
    }

    public static void setProtocolVersionOf(WelcomeMessage welcomemessage, VersionInfo versioninfo) {
        welcomemessage.setProtocolVersion(versioninfo);
    }

    private WelcomeMessage() {
    }

    private void clearHeadUnitId() {
        headUnitId_ = null;
        bitField0_ = bitField0_ & -3;
    }

    private void clearProtocolVersion() {
        protocolVersion_ = null;
        bitField0_ = bitField0_ & -2;
    }

    private void mergeHeadUnitId(Uuid uuid) {
        uuid.getClass();
        if (headUnitId_ != null && headUnitId_ != Uuid.getDefaultInstance())
            headUnitId_ = (Uuid) ((Uuid.UuidBuilder) Uuid.newBuilder(headUnitId_).mergeFrom(uuid)).buildPartial();
        else
            headUnitId_ = uuid;
        bitField0_ = bitField0_ | 2;
    }

    private void mergeProtocolVersion(VersionInfo versioninfo) {
        versioninfo.getClass();
        if (protocolVersion_ == null || protocolVersion_ == VersionInfo.getDefaultInstance()) {
            protocolVersion_ = versioninfo;
        } else {
            VersionInfo.VersionInfoBuilder versioninfobuilder =
                    (VersionInfo.VersionInfoBuilder) VersionInfo.newBuilder(protocolVersion_)
                            .mergeFrom(versioninfo);
            protocolVersion_ = (VersionInfo) versioninfobuilder.buildPartial();
        }
        bitField0_ = bitField0_ | 1;
    }

    private void setHeadUnitId(Uuid uuid) {
        uuid.getClass();
        headUnitId_ = uuid;
        bitField0_ = bitField0_ | 2;
    }

    private void setProtocolVersion(VersionInfo versioninfo) {
        versioninfo.getClass();
        protocolVersion_ = versioninfo;
        bitField0_ = bitField0_ | 1;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodtoinvoke, Object arg0, Object arg1) {
        switch (methodtoinvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new WelcomeMessage();

            case NEW_BUILDER:
                return new WelcomeMessage.Builder(null);

            case BUILD_MESSAGE_INFO:
                Object fields[] = {
                        "bitField0_", "protocolVersion_", "headUnitId_"
                };
                String s = "\0\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1009\0\u0002\u1009\u0001";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, s, fields);

            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;

            case GET_PARSER:
                Parser<WelcomeMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (WelcomeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<WelcomeMessage>(DEFAULT_INSTANCE);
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
    public Uuid getHeadUnitId() {
        Object obj;
        if (headUnitId_ == null)
            obj = Uuid.getDefaultInstance();
        else
            obj = headUnitId_;
        return ((Uuid) (obj));
    }

    @Override
    public VersionInfo getProtocolVersion() {
        Object obj;
        if (protocolVersion_ == null)
            obj = VersionInfo.getDefaultInstance();
        else
            obj = protocolVersion_;
        return ((VersionInfo) (obj));
    }

    @Override
    public boolean hasHeadUnitId() {
        return (bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasProtocolVersion() {
        return (bitField0_ & 1) != 0;
    }

    private static final WelcomeMessage DEFAULT_INSTANCE = new WelcomeMessage();
    public static final int HEAD_UNIT_ID_FIELD_NUMBER = 2;
    private static volatile Parser<WelcomeMessage> PARSER;
    public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
    private int bitField0_;
    private Uuid headUnitId_;
    private VersionInfo protocolVersion_;

    static {
        GeneratedMessageLite.registerDefaultInstance(com.sysalio.sdip.welcome.v1.WelcomeMessage.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<WelcomeMessage, WelcomeMessage.Builder>
            implements WelcomeMessageOrBuilder {
        public WelcomeMessage.Builder clearHeadUnitId() {
            copyOnWrite();
            WelcomeMessage.clearHeadUnitIdOf((WelcomeMessage) instance);
            return this;
        }

        public WelcomeMessage.Builder clearProtocolVersion() {
            copyOnWrite();
            WelcomeMessage.clearProtocolVersionOf((WelcomeMessage) instance);
            return this;
        }

        @Override
        public Uuid getHeadUnitId() {
            return ((WelcomeMessage) instance).getHeadUnitId();
        }

        @Override
        public VersionInfo getProtocolVersion() {
            return ((WelcomeMessage) instance).getProtocolVersion();
        }

        @Override
        public boolean hasHeadUnitId() {
            return ((WelcomeMessage) instance).hasHeadUnitId();
        }

        @Override
        public boolean hasProtocolVersion() {
            return ((WelcomeMessage) instance).hasProtocolVersion();
        }

        public WelcomeMessage.Builder mergeHeadUnitId(Uuid uuid) {
            copyOnWrite();
            WelcomeMessage.mergeHeadUnitIdOf((WelcomeMessage) instance, uuid);
            return this;
        }

        public WelcomeMessage.Builder mergeProtocolVersion(VersionInfo versioninfo) {
            copyOnWrite();
            WelcomeMessage.mergeProtocolVersionOf((WelcomeMessage) instance, versioninfo);
            return this;
        }

        public WelcomeMessage.Builder setHeadUnitId(Uuid.UuidBuilder uuidbuilder) {
            copyOnWrite();
            WelcomeMessage.setHeadUnitIdOf((WelcomeMessage) instance, (Uuid) uuidbuilder.build());
            return this;
        }

        public WelcomeMessage.Builder setHeadUnitId(Uuid uuid) {
            copyOnWrite();
            WelcomeMessage.setHeadUnitIdOf((WelcomeMessage) instance, uuid);
            return this;
        }

        public WelcomeMessage.Builder setProtocolVersion(VersionInfo.VersionInfoBuilder versioninfobuilder) {
            copyOnWrite();
            WelcomeMessage.setProtocolVersionOf((WelcomeMessage) instance, (VersionInfo) versioninfobuilder.build());
            return this;
        }

        public WelcomeMessage.Builder setProtocolVersion(VersionInfo versioninfo) {
            copyOnWrite();
            WelcomeMessage.setProtocolVersionOf((WelcomeMessage) instance, versioninfo);
            return this;
        }

        private Builder() {
            super(WelcomeMessage.defaultInstance());
        }

        public Builder(WelcomeMessageBuilderMarker marker) {
            this();
        }
    }
}
