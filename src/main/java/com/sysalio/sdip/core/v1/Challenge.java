package com.sysalio.sdip.core.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Challenge extends GeneratedMessageLite implements ChallengeOrBuilder {
    public static final int CHALLENGE_FIELD_NUMBER = 1;

    private static final Challenge DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private ByteString challenge_ = ByteString.EMPTY;

    private Challenge() {
    }

    private void clearChallenge() {
        this.challenge_ = getDefaultInstance().getChallenge();
    }

    public static Challenge getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Challenge defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Static accessors through which the builder mutates the private fields.
    public static void setChallengeOf(Challenge instance, ByteString value) {
        instance.setChallenge(value);
    }

    public static void clearChallengeOf(Challenge instance) {
        instance.clearChallenge();
    }

    public static Challenge parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Challenge parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Challenge parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Challenge parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Challenge parseFrom(InputStream input) throws IOException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Challenge parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Challenge parseDelimitedFrom(InputStream input) throws IOException {
        return (Challenge) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Challenge parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Challenge) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Challenge parseFrom(CodedInputStream input) throws IOException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Challenge parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Challenge parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Challenge parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Challenge) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public ByteString getChallenge() {
        return this.challenge_;
    }

    private void setChallenge(ByteString value) {
        if (value != null) {
            this.challenge_ = value;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new ChallengeBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[]{"challenge_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case NEW_MUTABLE_INSTANCE:
                return new Challenge();
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Challenge.class) {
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
        Challenge defaultInstance = new Challenge();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Challenge.class, defaultInstance);
    }

    public static ChallengeBuilder newBuilder() {
        return (ChallengeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ChallengeBuilder newBuilder(Challenge prototype) {
        return (ChallengeBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class ChallengeBuilder extends GeneratedMessageLite.Builder implements ChallengeOrBuilder {
        public ChallengeBuilder(ChallengeBuilderMarker challengeBuilderMarker) {
            this();
        }

        private ChallengeBuilder() {
            super(Challenge.defaultInstance());
        }

        public ByteString getChallenge() {
            return ((Challenge) this.instance).getChallenge();
        }

        public ChallengeBuilder setChallenge(ByteString value) {
            copyOnWrite();
            Challenge.setChallengeOf((Challenge) this.instance, value);
            return this;
        }

        public ChallengeBuilder clearChallenge() {
            copyOnWrite();
            Challenge.clearChallengeOf((Challenge) this.instance);
            return this;
        }
    }
}
