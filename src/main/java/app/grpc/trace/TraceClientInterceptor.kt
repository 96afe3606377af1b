/*
 * Adds verbose logging around each call made through the next channel by wrapping it in a
 * forwarding call. That call logs sends, readiness polls and cancels, and at start it replaces the
 * caller's listener with one that logs readiness, headers and close. Received messages are not
 * logged, because the listener leaves onMessage to its delegate.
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

// Wraps each call so that its lifecycle events are logged verbosely.
class TraceClientInterceptor : CallInterceptor {

    override fun <Qx, Rx> interceptCall(descriptor: MethodDescriptor<Qx, Rx>?, callOptions: CallSettings?, next: CallChannel): ClientCall<Qx, Rx> {
        // The interceptor does not change the descriptor or settings and only wraps the call the
        // next channel returns.
        val call = next.createCall(descriptor, callOptions)
        return TracingClientCall(call)
    }


    class TracingClientCall<Rx, Tx>(call: ClientCall<Rx, Tx>?) : ForwardingClientCall.SimpleForwardingClientCall<Rx, Tx>(call) {

        override fun sendMessage(message: Rx) {
            // The sent message's toString is put into the log line on every send.
            Logger2.shared.v("EVO: " + hashCode().toString() + " sendMessage: " + message)
            super.sendMessage(message)
        }

        override fun isReady(): Boolean {
            Logger2.shared.v("EVO: " + hashCode().toString() + " isReady")
            return super.isReady()
        }

        override fun cancel(message: String?, cause: Throwable?) {
            // A null cause shows up as "null" in the line.
            Logger2.shared.v("EVO: " + hashCode().toString() + " cancel: " + message + ", cause: " + cause)
            super.cancel(message, cause)
        }

        override fun start(listener: ClientCall.Listener<Tx>?, headers: Metadata) {
            // Without this wrapped listener, no receive-side events would be logged.
            super.start(TracingClientCallListener(listener), headers)
        }

    }

    /**
     * There is no onMessage override, so incoming messages reach the delegate listener without
     * being logged.
     */
    class TracingClientCallListener<Tx>(listener: ClientCall.Listener<Tx>?) : ForwardingClientCallListener.SimpleForwardingClientCallListener<Tx>(listener) {

        override fun onReady() {
            Logger2.shared.v("EVO: " + hashCode().toString() + " onReady")
            super.onReady()
        }

        override fun onHeaders(headers: Metadata) {
            Logger2.shared.v("EVO: " + hashCode().toString() + " onHeaders: " + headers)
            super.onHeaders(headers)
        }

        override fun onClose(status: Status?, trailers: Metadata?) {
            // Only the status is logged here, and the trailers are forwarded without being
            // printed.
            Logger2.shared.v("EVO: " + hashCode().toString() + " onClose: " + status)
            super.onClose(status, trailers)
        }

    }

}
