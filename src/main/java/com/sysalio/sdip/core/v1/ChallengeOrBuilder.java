/*
 * Read-only view shared by Challenge and its builder, whose getChallenge reads the message
 * instance it wraps.
 */
package com.sysalio.sdip.core.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ChallengeOrBuilder extends MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();

    ByteString getChallenge();

    @Override
    boolean isInitialized();
}
