/*
 * Builds one gRPC method descriptor when the object is initialised and hands that same instance to
 * every caller.
 */
package app.exchange

import io.grpc.MethodDescriptor
import io.grpc.protobuf.lite.ProtoLiteUtils

/**
 * The method descriptor of the SME service's chat: a bidirectional stream of [ExchangeMessage]s.
 */
object ExchangeMethods {
    /**
     * The full method name becomes sme.v1.SimpleMessageExchangeService/NewConnection, which the
     * server has to expose.
     */
    const val SERVICE_NAME = "sme.v1.SimpleMessageExchangeService"

    /**
     * Both directions use the protobuf-lite marshaller built from ExchangeMessage's default
     * instance.
     */
    private val newConnectionMethod: MethodDescriptor<ExchangeMessage, ExchangeMessage> =
        MethodDescriptor.newBuilder<ExchangeMessage, ExchangeMessage>()
            .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "NewConnection"))
            .setRequestMarshaller(ProtoLiteUtils.marshaller(ExchangeMessage.getDefaultInstance()))
            .setResponseMarshaller(ProtoLiteUtils.marshaller(ExchangeMessage.getDefaultInstance()))
            .build()

    fun getNewConnectionMethod(): MethodDescriptor<ExchangeMessage, ExchangeMessage> = newConnectionMethod
}
