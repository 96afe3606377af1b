/*
 * Read-only view of the result code, as enum or raw number, shared by ClientHelloResult and its
 * builder.
 */
package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientHelloResultOrBuilder extends
    MessageLiteOrBuilder {

  MessageLite getDefaultInstanceForType();

  ClientHelloResultCode getResultCode();

  int getResultCodeValue();

  @Override
  boolean isInitialized();
}
