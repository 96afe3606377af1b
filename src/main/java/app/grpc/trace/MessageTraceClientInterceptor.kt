/*
 * Wraps every call made through the next channel in a forwarding call that writes a verbose log
 * line for each send, readiness poll and cancel, then passes the call through unchanged. When the
 * call starts, it swaps in a listener wrapper that logs readiness, headers, each received message
 * and the close status before forwarding them. Each line is tagged with the hashCode of the
 * logging object, so the call and its listener need not share a number.
 */
package app.grpc.trace

import io.grpc.ClientCall
import io.grpc.ForwardingClientCall
import io.grpc.ForwardingClientCallListener
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import logging.Logger2
import rpc.CallChannel
import rpc.CallInterceptor
import rpc.CallSettings

// Like TraceClientInterceptor, but also logs every received message.
class MessageTraceClientInterceptor : CallInterceptor {

    override fun <Qx, Rx> interceptCall(descriptor: MethodDescriptor<Qx, Rx>?, callOptions: CallSettings?, next: CallChannel): ClientCall<Qx, Rx> {
        // The next channel builds the real call, and this interceptor only adds logging around it.
        val call = next.createCall(descriptor, callOptions)
        return MessageTracingClientCall(call)
    }


    class MessageTracingClientCall<Rx, Tx>(call: ClientCall<Rx, Tx>?) : ForwardingClientCall.SimpleForwardingClientCall<Rx, Tx>(call) {

        override fun sendMessage(message: Rx) {
            // The string is built before the logger is called, so the message's toString runs on
            // every send.
            Logger2.shared.v("EVO: " + hashCode().toString() + " sendMessage: " + message)
            super.sendMessage(message)
        }

        override fun isReady(): Boolean {
            // This logs on every poll, so a loop that keeps checking readiness writes one line per
            // check.
            Logger2.shared.v("EVO: " + hashCode().toString() + " isReady")
            return super.isReady()
        }

        override fun cancel(message: String?, cause: Throwable?) {
            // A null message or cause is printed as "null" by the string concatenation.
            Logger2.shared.v("EVO: " + hashCode().toString() + " cancel: " + message + ", cause: " + cause)
            super.cancel(message, cause)
        }

        override fun start(listener: ClientCall.Listener<Tx>?, headers: Metadata) {
            // Receive-side logging happens only because the wrapped listener is what the
            // underlying call gets here.
            super.start(MessageTracingClientCallListener(listener), headers)
        }

    }

    class MessageTracingClientCallListener<Tx>(listener: ClientCall.Listener<Tx>?) : ForwardingClientCallListener.SimpleForwardingClientCallListener<Tx>(listener) {

        override fun onReady() {
            Logger2.shared.v("EVO: " + hashCode().toString() + " onReady")
            super.onReady()
        }

        override fun onHeaders(headers: Metadata) {
            Logger2.shared.v("EVO: " + hashCode().toString() + " onHeaders: " + headers)
            super.onHeaders(headers)
        }

        override fun onMessage(message: Tx) {
            Logger2.shared.v("EVO: " + hashCode().toString() + " onMessage: " + message)
            // Logging every received message is the only behaviour this listener adds over
            // TraceClientInterceptor's.
            super.onMessage(message)
        }

        override fun onClose(status: Status?, trailers: Metadata?) {
            // Only the status is logged, and the trailers are passed on without being printed.
            Logger2.shared.v("EVO: " + hashCode().toString() + " onClose: " + status)
            super.onClose(status, trailers)
        }

    }

}
