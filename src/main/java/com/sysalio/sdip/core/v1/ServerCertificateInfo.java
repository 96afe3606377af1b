package com.sysalio.sdip.core.v1;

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

public final class ServerCertificateInfo extends GeneratedMessageLite implements ServerCertificateInfoOrBuilder {
    public static final int ID_CERTIFICATE_CHAIN_FIELD_NUMBER = 1;
    public static final int SELF_SIGNED_SERVER_CERTIFICATE_FIELD_NUMBER = 2;
    public static final int SIGNATURE_FIELD_NUMBER = 3;
    private static final ServerCertificateInfo DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String idCertificateChain_ = "";
    private String selfSignedServerCertificate_ = "";
    private ByteString signature_ = ByteString.EMPTY;

    private ServerCertificateInfo() {
    }

    public String getIdCertificateChain() {
        return this.idCertificateChain_;
    }

    public ByteString getIdCertificateChainBytes() {
        return ByteString.copyFromUtf8(this.idCertificateChain_);
    }

    private void setIdCertificateChain(String value) {
        if (value != null) {
            this.idCertificateChain_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearIdCertificateChain() {
        this.idCertificateChain_ = getDefaultInstance().getIdCertificateChain();
    }

    private void setIdCertificateChainBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.idCertificateChain_ = value.toStringUtf8();
    }

    public String getSelfSignedServerCertificate() {
        return this.selfSignedServerCertificate_;
    }

    public ByteString getSelfSignedServerCertificateBytes() {
        return ByteString.copyFromUtf8(this.selfSignedServerCertificate_);
    }

    private void setSelfSignedServerCertificate(String value) {
        if (value != null) {
            this.selfSignedServerCertificate_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearSelfSignedServerCertificate() {
        this.selfSignedServerCertificate_ = getDefaultInstance().getSelfSignedServerCertificate();
    }

    private void setSelfSignedServerCertificateBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.selfSignedServerCertificate_ = value.toStringUtf8();
    }

    public ByteString getSignature() {
        return this.signature_;
    }

    private void setSignature(ByteString value) {
        if (value != null) {
            this.signature_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearSignature() {
        this.signature_ = getDefaultInstance().getSignature();
    }

    public static ServerCertificateInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ServerCertificateInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Static accessors through which the builder mutates the private fields.
    public static void clearIdCertificateChainOf(ServerCertificateInfo instance) {
        instance.clearIdCertificateChain();
    }

    public static void clearSelfSignedServerCertificateOf(ServerCertificateInfo instance) {
        instance.clearSelfSignedServerCertificate();
    }

    public static void clearSignatureOf(ServerCertificateInfo instance) {
        instance.clearSignature();
    }

    public static void setIdCertificateChainOf(ServerCertificateInfo instance, String value) {
        instance.setIdCertificateChain(value);
    }

    public static void setIdCertificateChainBytesOf(ServerCertificateInfo instance, ByteString value) {
        instance.setIdCertificateChainBytes(value);
    }

    public static void setSelfSignedServerCertificateOf(ServerCertificateInfo instance, String value) {
        instance.setSelfSignedServerCertificate(value);
    }

    public static void setSelfSignedServerCertificateBytesOf(ServerCertificateInfo instance, ByteString value) {
        instance.setSelfSignedServerCertificateBytes(value);
    }

    public static void setSignatureOf(ServerCertificateInfo instance, ByteString value) {
        instance.setSignature(value);
    }

    public static ServerCertificateInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerCertificateInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerCertificateInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerCertificateInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerCertificateInfo parseFrom(InputStream input) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerCertificateInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerCertificateInfo parseDelimitedFrom(InputStream input) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerCertificateInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerCertificateInfo parseFrom(CodedInputStream input) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerCertificateInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerCertificateInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerCertificateInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerCertificateInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new ServerCertificateInfoBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\n", new Object[]{"idCertificateChain_", "selfSignedServerCertificate_", "signature_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case NEW_MUTABLE_INSTANCE:
                return new ServerCertificateInfo();
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ServerCertificateInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        ServerCertificateInfo defaultInstance = new ServerCertificateInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ServerCertificateInfo.class, defaultInstance);
    }

    public static ServerCertificateInfo.ServerCertificateInfoBuilder newBuilder() {
        return (ServerCertificateInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ServerCertificateInfo.ServerCertificateInfoBuilder newBuilder(ServerCertificateInfo prototype) {
        return (ServerCertificateInfoBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class ServerCertificateInfoBuilder extends GeneratedMessageLite.Builder implements ServerCertificateInfoOrBuilder {
        public ServerCertificateInfoBuilder(ServerCertificateInfoBuilderTag serverCertificateInfoBuilderTag) {
            this();
        }

        private ServerCertificateInfoBuilder() {
            super(ServerCertificateInfo.defaultInstance());
        }

        public String getIdCertificateChain() {
            return ((ServerCertificateInfo) this.instance).getIdCertificateChain();
        }

        public ByteString getIdCertificateChainBytes() {
            return ((ServerCertificateInfo) this.instance).getIdCertificateChainBytes();
        }

        public ServerCertificateInfoBuilder setIdCertificateChain(String value) {
            copyOnWrite();
            ServerCertificateInfo.setIdCertificateChainOf((ServerCertificateInfo) this.instance, value);
            return this;
        }

        public ServerCertificateInfoBuilder clearIdCertificateChain() {
            copyOnWrite();
            ServerCertificateInfo.clearIdCertificateChainOf((ServerCertificateInfo) this.instance);
            return this;
        }

        public ServerCertificateInfoBuilder setIdCertificateChainBytes(ByteString value) {
            copyOnWrite();
            ServerCertificateInfo.setIdCertificateChainBytesOf((ServerCertificateInfo) this.instance, value);
            return this;
        }

        public String getSelfSignedServerCertificate() {
            return ((ServerCertificateInfo) this.instance).getSelfSignedServerCertificate();
        }

        public ByteString getSelfSignedServerCertificateBytes() {
            return ((ServerCertificateInfo) this.instance).getSelfSignedServerCertificateBytes();
        }

        public ServerCertificateInfoBuilder setSelfSignedServerCertificate(String value) {
            copyOnWrite();
            ServerCertificateInfo.setSelfSignedServerCertificateOf((ServerCertificateInfo) this.instance, value);
            return this;
        }

        public ServerCertificateInfoBuilder clearSelfSignedServerCertificate() {
            copyOnWrite();
            ServerCertificateInfo.clearSelfSignedServerCertificateOf((ServerCertificateInfo) this.instance);
            return this;
        }

        public ServerCertificateInfoBuilder setSelfSignedServerCertificateBytes(ByteString value) {
            copyOnWrite();
            ServerCertificateInfo.setSelfSignedServerCertificateBytesOf((ServerCertificateInfo) this.instance, value);
            return this;
        }

        public ByteString getSignature() {
            return ((ServerCertificateInfo) this.instance).getSignature();
        }

        public ServerCertificateInfoBuilder setSignature(ByteString value) {
            copyOnWrite();
            ServerCertificateInfo.setSignatureOf((ServerCertificateInfo) this.instance, value);
            return this;
        }

        public ServerCertificateInfoBuilder clearSignature() {
            copyOnWrite();
            ServerCertificateInfo.clearSignatureOf((ServerCertificateInfo) this.instance);
            return this;
        }
    }
}
