package app.exchange;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import proto.Uuid;

/**
 * One message of a simple message exchange (SME) chat, as protobuf-javalite generates it: a
 * subject, an opaque payload, the message's id and the id of the message it answers.
 */
public final class ExchangeMessage extends GeneratedMessageLite<ExchangeMessage, ExchangeMessage.Builder>
        implements ExchangeMessageOrBuilder {
    public static final int SUBJECT_FIELD_NUMBER = 1;
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    public static final int MESSAGE_ID_FIELD_NUMBER = 3;
    public static final int RESPONSE_TO_ID_FIELD_NUMBER = 4;

    private static final ExchangeMessage DEFAULT_INSTANCE;
    private static volatile Parser<ExchangeMessage> PARSER;

    private String subject_ = "";
    private ByteString payload_ = ByteString.EMPTY;
    private Uuid messageId_;
    private Uuid responseToId_;

    private ExchangeMessage() {
    }

    @Override
    public String getSubject() {
        return subject_;
    }

    private void setSubject(String value) {
        java.lang.Class<?> valueClass = value.getClass();
        subject_ = value;
    }

    @Override
    public ByteString getPayload() {
        return payload_;
    }

    private void setPayload(ByteString value) {
        java.lang.Class<?> valueClass = value.getClass();
        payload_ = value;
    }

    @Override
    public boolean hasMessageId() {
        return messageId_ != null;
    }

    @Override
    public Uuid getMessageId() {
        return messageId_ == null ? Uuid.getDefaultInstance() : messageId_;
    }

    private void setMessageId(Uuid value) {
        java.lang.Class<?> valueClass = value.getClass();
        messageId_ = value;
    }

    @Override
    public boolean hasResponseToId() {
        return responseToId_ != null;
    }

    @Override
    public Uuid getResponseToId() {
        return responseToId_ == null ? Uuid.getDefaultInstance() : responseToId_;
    }

    private void setResponseToId(Uuid value) {
        java.lang.Class<?> valueClass = value.getClass();
        responseToId_ = value;
    }

    public static ExchangeMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ExchangeMessage, Builder>
            implements ExchangeMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getSubject() {
            return instance.getSubject();
        }

        public Builder setSubject(String value) {
            copyOnWrite();
            instance.setSubject(value);
            return this;
        }

        @Override
        public ByteString getPayload() {
            return instance.getPayload();
        }

        public Builder setPayload(ByteString value) {
            copyOnWrite();
            instance.setPayload(value);
            return this;
        }

        @Override
        public boolean hasMessageId() {
            return instance.hasMessageId();
        }

        @Override
        public Uuid getMessageId() {
            return instance.getMessageId();
        }

        public Builder setMessageId(Uuid value) {
            copyOnWrite();
            instance.setMessageId(value);
            return this;
        }

        public Builder setMessageId(Uuid.UuidBuilder builderForValue) {
            return setMessageId((Uuid) builderForValue.build());
        }

        @Override
        public boolean hasResponseToId() {
            return instance.hasResponseToId();
        }

        @Override
        public Uuid getResponseToId() {
            return instance.getResponseToId();
        }

        public Builder setResponseToId(Uuid value) {
            copyOnWrite();
            instance.setResponseToId(value);
            return this;
        }

        public Builder setResponseToId(Uuid.UuidBuilder builderForValue) {
            return setResponseToId((Uuid) builderForValue.build());
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ExchangeMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {"subject_", "payload_", "messageId_", "responseToId_"};
                String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\n\u0003\t\u0004\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<ExchangeMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ExchangeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<ExchangeMessage>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        ExchangeMessage defaultInstance = new ExchangeMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ExchangeMessage.class, defaultInstance);
    }

    public static ExchangeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ExchangeMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
