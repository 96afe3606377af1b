/*
 * Read-only view shared by ServerCertificateInfo and its builder, which forwards each getter to
 * the message instance it wraps.
 */
package com.sysalio.sdip.core.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ServerCertificateInfoOrBuilder extends MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();

    String getIdCertificateChain();

    /**
     * In the message, each Bytes getter builds a new UTF-8 encoding of its string field on every
     * call.
     */
    ByteString getIdCertificateChainBytes();

    String getSelfSignedServerCertificate();

    ByteString getSelfSignedServerCertificateBytes();

    ByteString getSignature();

    @Override
    boolean isInitialized();
}
