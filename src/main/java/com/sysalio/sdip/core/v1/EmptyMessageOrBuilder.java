package com.sysalio.sdip.core.v1;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view of Empty and its builder; the message has no fields.
 */
public interface EmptyMessageOrBuilder extends MessageLiteOrBuilder {
}
