/*
 * Builds the gRPC method descriptors for three calls of one service, each only on first request:
 * two unary calls and one server-streaming call. Each getter uses double-checked locking on its
 * own volatile static field, so threads that ask at the same time end up sharing one descriptor.
 * Each descriptor joins the service name and method name into its full path. It gets protobuf-lite
 * marshallers from each message's default instance. The getters are independent, so they may be
 * called in any order.
 */
package com.sysalio.sdip.core.v1;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Method descriptors of sdip.core.v1.SdipCoreService, as the gRPC Java generator writes them;
 * SdipCoreServiceGrpcKt calls through these.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class SdipCoreServiceGrpc {

  /**
   * The class only holds static members, so it is never instantiated.
   */
  private SdipCoreServiceGrpc() {}

  /**
   * Prefix of every full method name; for example, generateFullMethodName joins it with
   * "GetSdipServerCertificate" as "sdip.core.v1.SdipCoreService/GetSdipServerCertificate".
   */
  public static final java.lang.String SERVICE_NAME = "sdip.core.v1.SdipCoreService";

  /**
   * Volatile, so a thread that reads a non-null value sees a fully built descriptor; it stays null
   * until the first getter call.
   */
  private static volatile io.grpc.MethodDescriptor<Challenge,
      ServerCertificateInfo> getGetSdipServerCertificateMethod;

  /**
   * The name, types and method type here must match what the builder below sets, or the annotation
   * and the descriptor disagree.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSdipServerCertificate",
      requestType = Challenge.class,
      responseType = ServerCertificateInfo.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Challenge,
      ServerCertificateInfo> getGetSdipServerCertificateMethod() {
    // Local copy, so the fast path reads the volatile field just once.
    io.grpc.MethodDescriptor<Challenge, ServerCertificateInfo> getGetSdipServerCertificateMethod;
    if ((getGetSdipServerCertificateMethod = SdipCoreServiceGrpc.getGetSdipServerCertificateMethod) == null) {
      // All three getters lock the same class object, so their first builds run one at a time.
      synchronized (SdipCoreServiceGrpc.class) {
        // Checked again because another thread may have built the descriptor while this one waited
        // for the lock.
        if ((getGetSdipServerCertificateMethod = SdipCoreServiceGrpc.getGetSdipServerCertificateMethod) == null) {
          // Sets the field and the local together, so the return reads the local rather than the
          // volatile field again.
          SdipCoreServiceGrpc.getGetSdipServerCertificateMethod = getGetSdipServerCertificateMethod =
              io.grpc.MethodDescriptor.<Challenge, ServerCertificateInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetSdipServerCertificate"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Challenge.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ServerCertificateInfo.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetSdipServerCertificateMethod;
  }

  /**
   * Same lazy pattern as above, for a call whose request is Empty.
   */
  private static volatile io.grpc.MethodDescriptor<Empty,
      SdipCore.SystemInformationResponse> getGetSystemInformationMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSystemInformation",
      requestType = Empty.class,
      responseType = SdipCore.SystemInformationResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<Empty,
      SdipCore.SystemInformationResponse> getGetSystemInformationMethod() {
    io.grpc.MethodDescriptor<Empty, SdipCore.SystemInformationResponse> getGetSystemInformationMethod;
    if ((getGetSystemInformationMethod = SdipCoreServiceGrpc.getGetSystemInformationMethod) == null) {
      synchronized (SdipCoreServiceGrpc.class) {
        if ((getGetSystemInformationMethod = SdipCoreServiceGrpc.getGetSystemInformationMethod) == null) {
          // The request marshaller comes from Empty's default instance, since this call takes no
          // input fields.
          SdipCoreServiceGrpc.getGetSystemInformationMethod = getGetSystemInformationMethod =
              io.grpc.MethodDescriptor.<Empty, SdipCore.SystemInformationResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetSystemInformation"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SdipCore.SystemInformationResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetSystemInformationMethod;
  }

  /**
   * Holds the descriptor of the pairing call, where one request gets a stream of responses.
   */
  private static volatile io.grpc.MethodDescriptor<SdipCore.PairingRequest,
      SdipCore.PairingResponse> getStartPairingMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StartPairing",
      requestType = SdipCore.PairingRequest.class,
      responseType = SdipCore.PairingResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<SdipCore.PairingRequest,
      SdipCore.PairingResponse> getStartPairingMethod() {
    io.grpc.MethodDescriptor<SdipCore.PairingRequest, SdipCore.PairingResponse> getStartPairingMethod;
    if ((getStartPairingMethod = SdipCoreServiceGrpc.getStartPairingMethod) == null) {
      synchronized (SdipCoreServiceGrpc.class) {
        if ((getStartPairingMethod = SdipCoreServiceGrpc.getStartPairingMethod) == null) {
          // SERVER_STREAMING here must agree with methodType in the annotation above; a unary
          // setting would make clients expect exactly one response.
          SdipCoreServiceGrpc.getStartPairingMethod = getStartPairingMethod =
              io.grpc.MethodDescriptor.<SdipCore.PairingRequest, SdipCore.PairingResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "StartPairing"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SdipCore.PairingRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SdipCore.PairingResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // Later calls return the cached descriptor without taking the lock.
    return getStartPairingMethod;
  }
}
