/*
 * Read-only view that ClientHello and its builder both implement: a presence check and getter for
 * the client id.
 */
package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientHelloOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasClientId();

  proto.Uuid getClientId();

  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}
