package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClientHello extends
    GeneratedMessageLite<
        ClientHello, ClientHello.ClientHelloBuilder> implements
    com.sysalio.sdip.welcome.v1.ClientHelloOrBuilder {
  private ClientHello() {
  }
  private int bitField0_;
  public static final int CLIENT_ID_FIELD_NUMBER = 1;
  private proto.Uuid clientId_;
  @Override
  public boolean hasClientId() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  @Override
  public proto.Uuid getClientId() {
    return clientId_ == null ? proto.Uuid.getDefaultInstance() : clientId_;
  }
  private void setClientId(proto.Uuid value) {
    value.getClass();
  clientId_ = value;
    bitField0_ |= 0x00000001;
    }
  @SuppressWarnings("unused")
  private void mergeClientId(proto.Uuid value) {
    value.getClass();
  proto.Uuid currentVal = clientId_;
    if (currentVal != null && currentVal != proto.Uuid.getDefaultInstance()) {
      clientId_ =
        (proto.Uuid) proto.Uuid.newBuilder(currentVal).mergeFrom(value).buildPartial();
    } else {
      clientId_ = value;
    }
    bitField0_ |= 0x00000001;
  }
   @SuppressWarnings("unused")
  private void clearClientId() {  clientId_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }

  public static ClientHello parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHello parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHello parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHello parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHello parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHello parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHello parseFrom(InputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ClientHello parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHello parseFrom(CodedInputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientHello parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHello parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientHello parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHelloBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static ClientHelloBuilder newBuilder(ClientHello prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  // Static accessors through which the builder mutates its private instance.
  public static void mergeClientIdInto(final ClientHello pThis,
          proto.Uuid value) {
    pThis.mergeClientId(value);
  }

  public static void resetClientId(final ClientHello pThis) {
    pThis.clearClientId();
  }

  public static void setClientIdInto(ClientHello pThis,
          proto.Uuid value) {
    pThis.setClientId(value);
  }

  public static ClientHello defaultInstance() { return DEFAULT_INSTANCE; }

  public static ClientHello getDefaultInstance() { return DEFAULT_INSTANCE; }

  public static Parser parser() { return DEFAULT_INSTANCE.getParserForType(); }

  public static final class ClientHelloBuilder extends
      GeneratedMessageLite.Builder<
        ClientHello, ClientHelloBuilder> implements
      com.sysalio.sdip.welcome.v1.ClientHelloOrBuilder {
    // Construct using com.sysalio.sdip.welcome.v1.ClientHello.newBuilder()
    private ClientHelloBuilder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public boolean hasClientId() {
      return instance.hasClientId();
    }
    @Override
    public proto.Uuid getClientId() {
      return instance.getClientId();
    }
    public ClientHelloBuilder setClientId(proto.Uuid value) {
      copyOnWrite();
       ClientHello.setClientIdInto(instance, value);
      return this;
    }
    public ClientHelloBuilder setClientId(
          proto.Uuid.UuidBuilder builderForValue) {
      copyOnWrite();
       ClientHello.setClientIdInto(instance, (proto.Uuid) builderForValue.build());
      return this;
    }
    public ClientHelloBuilder mergeClientId(proto.Uuid value) {
      copyOnWrite();
       ClientHello.mergeClientIdInto(instance, value);
      return this;
    }
    public ClientHelloBuilder clearClientId() {
      copyOnWrite();
       ClientHello.resetClientId(instance);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientHello();
      }
      case NEW_BUILDER: {
        return new ClientHelloBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "clientId_",
          };
          String info =
              "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ClientHello> parser = PARSER;
        if (parser == null) {
          synchronized (ClientHello.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ClientHello>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final ClientHello DEFAULT_INSTANCE;
  static {
    ClientHello defaultInstance = new ClientHello();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ClientHello.class, defaultInstance);
  }

  private static volatile Parser<
      ClientHello> PARSER;
}
