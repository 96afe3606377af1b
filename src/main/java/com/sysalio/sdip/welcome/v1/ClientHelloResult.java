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

public final class ClientHelloResult extends
    GeneratedMessageLite<
        ClientHelloResult, ClientHelloResult.ClientHelloResultBuilder> implements
    com.sysalio.sdip.welcome.v1.ClientHelloResultOrBuilder {
  private ClientHelloResult() {
  }
  public static final int RESULT_CODE_FIELD_NUMBER = 1;
  private int resultCode_;
  @Override
  public int getResultCodeValue() {
    return resultCode_;
  }
  /**
   * Returns the stored result code, or {@code UNRECOGNIZED} for numbers without a constant.
   */
  @Override
  public ClientHelloResultCode getResultCode() {
    ClientHelloResultCode result = ClientHelloResultCode.forNumber(resultCode_);
    return result == null ? ClientHelloResultCode.UNRECOGNIZED : result;
  }
  private void setResultCodeValue(int value) {
      resultCode_ = value;
    }
  private void setResultCode(ClientHelloResultCode value) {
    resultCode_ = value.getNumber();
      }
   @SuppressWarnings("unused")
  private void clearResultCode() {  resultCode_ = 0;
  }

  public static ClientHelloResult parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHelloResult parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHelloResult parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHelloResult parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHelloResult parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ClientHelloResult parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientHelloResult parseFrom(InputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ClientHelloResult parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHelloResult parseFrom(CodedInputStream input)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientHelloResult parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHelloResult parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientHelloResult parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ClientHelloResultBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static ClientHelloResultBuilder newBuilder(ClientHelloResult prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  // Static accessors through which the builder mutates its private instance.
  public static void setResultCodeValueInto(final ClientHelloResult pThis,
          int value) {
    pThis.setResultCodeValue(value);
  }

  public static void resetResultCode(final ClientHelloResult pThis) {
    pThis.clearResultCode();
  }

  public static void setResultCodeInto(ClientHelloResult pThis,
          ClientHelloResultCode value) {
    pThis.setResultCode(value);
  }

  public static ClientHelloResult defaultInstance() { return DEFAULT_INSTANCE; }

  public static ClientHelloResult getDefaultInstance() { return DEFAULT_INSTANCE; }

  public static Parser parser() { return DEFAULT_INSTANCE.getParserForType(); }

  public static final class ClientHelloResultBuilder extends
      GeneratedMessageLite.Builder<
        ClientHelloResult, ClientHelloResultBuilder> implements
      com.sysalio.sdip.welcome.v1.ClientHelloResultOrBuilder {
    // Construct using com.sysalio.sdip.welcome.v1.ClientHelloResult.newBuilder()
    private ClientHelloResultBuilder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public int getResultCodeValue() {
      return instance.getResultCodeValue();
    }
    public ClientHelloResultBuilder setResultCodeValue(int value) {
      copyOnWrite();
       ClientHelloResult.setResultCodeValueInto(instance, value);
      return this;
    }
    @Override
    public ClientHelloResultCode getResultCode() {
      return instance.getResultCode();
    }
    public ClientHelloResultBuilder setResultCode(ClientHelloResultCode value) {
      copyOnWrite();
       ClientHelloResult.setResultCodeInto(instance, value);
      return this;
    }
    public ClientHelloResultBuilder clearResultCode() {
      copyOnWrite();
       ClientHelloResult.resetResultCode(instance);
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
        return new ClientHelloResult();
      }
      case NEW_BUILDER: {
        return new ClientHelloResultBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "resultCode_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ClientHelloResult> parser = PARSER;
        if (parser == null) {
          synchronized (ClientHelloResult.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ClientHelloResult>(DEFAULT_INSTANCE);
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


  private static final ClientHelloResult DEFAULT_INSTANCE;
  static {
    ClientHelloResult defaultInstance = new ClientHelloResult();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ClientHelloResult.class, defaultInstance);
  }

  private static volatile Parser<
      ClientHelloResult> PARSER;
}
