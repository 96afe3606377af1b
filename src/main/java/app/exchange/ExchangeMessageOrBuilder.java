package app.exchange;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import proto.Uuid;

/**
 * The read side of {@link ExchangeMessage} and its builder.
 */
public interface ExchangeMessageOrBuilder extends MessageLiteOrBuilder {
    String getSubject();

    ByteString getPayload();

    boolean hasMessageId();

    Uuid getMessageId();

    boolean hasResponseToId();

    Uuid getResponseToId();
}
