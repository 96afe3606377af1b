/*
 * Maps the result codes carried by ClientHelloResult to and from their wire numbers. forNumber is
 * the single lookup, and the value map and the verifier both delegate to it. As a result, numbers
 * 0 to 2 resolve to constants, and any other number yields null or counts as out of range.
 * UNRECOGNIZED stands for stored numbers that have no constant and has no usable number of its
 * own.
 */
package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.Internal;

public enum ClientHelloResultCode
    implements Internal.EnumLite {
  /**
   * <code>OK = 0;</code>
   */
  OK(0),
  /**
   * <code>ERROR_PARSING_MESSAGE = 1;</code>
   */
  ERROR_PARSING_MESSAGE(1),
  /**
   * <code>INVALID_CLIENT_ID = 2;</code>
   */
  INVALID_CLIENT_ID(2),
  /**
   * ClientHelloResult.getResultCode returns this for numbers outside 0 to 2, but forNumber itself
   * never returns it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>OK = 0;</code>
   */
  public static final int OK_VALUE = 0;
  /**
   * <code>ERROR_PARSING_MESSAGE = 1;</code>
   */
  public static final int ERROR_PARSING_MESSAGE_VALUE = 1;
  /**
   * <code>INVALID_CLIENT_ID = 2;</code>
   */
  public static final int INVALID_CLIENT_ID_VALUE = 2;


  @Override
  public final int getNumber() {
    // The -1 given to UNRECOGNIZED is never exposed, so setting a result field from UNRECOGNIZED
    // throws here.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ClientHelloResultCode valueOf(int value) {
    return forNumber(value);
  }

  public static ClientHelloResultCode forNumber(int value) {
    switch (value) {
      case 0: return OK;
      case 1: return ERROR_PARSING_MESSAGE;
      case 2: return INVALID_CLIENT_ID;
      // Any other number, for example 3 or -1, gives null.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ClientHelloResultCode>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ClientHelloResultCode> internalValueMap =
        new Internal.EnumLiteMap<ClientHelloResultCode>() {
          @Override
          public ClientHelloResultCode findValueByNumber(int number) {
            return ClientHelloResultCode.forNumber(number);
          }
        };

  public static Internal.EnumVerifier internalGetVerifier() {
    return ResultCodeVerifier.INSTANCE;
  }

  public static final class ResultCodeVerifier implements
       Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ResultCodeVerifier();

    private ResultCodeVerifier() {}

    @Override
    public boolean isInRange(int number) {
      // For example, 2 is in range and 7 is not.
      return ClientHelloResultCode.forNumber(number) != null;
    }
  };

  private final int value;

  private ClientHelloResultCode(int value) {
    this.value = value;
  }
}
