/*
 * Wraps every outgoing call the same way LoggingInterceptor does, but its listener also logs each
 * received response message, so the verbose log shows message traffic in both directions. Calls
 * are forwarded unchanged, and each event is logged before the delegate sees it. The message is
 * interpolated into the log string, so its toString runs on every send and receive.
 */
package app.calvora

import io.grpc.ClientCall
import io.grpc.ForwardingClientCall
import io.grpc.ForwardingClientCallListener
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import logging.Logger2
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientInterceptor

class MessageLoggingInterceptor: ClientInterceptor {

	@Suppress("UNCHECKED_CAST")
	override fun <ReqT, RespT> interceptCall(
		descriptor: MethodDescriptor<ReqT, RespT>,
		callOptions: CallOptions,
		next: Channel
	): ClientCall<ReqT, RespT> {
		val call = next.newCall(descriptor, callOptions)
		return MessageLoggingClientCall(call as ClientCall<Any?, Any?>) as ClientCall<ReqT, RespT>
	}
	
	class MessageLoggingClientCall(
		delegate: ClientCall<Any?, Any?>?
	): ForwardingClientCall.SimpleForwardingClientCall<Any?, Any?>(delegate) {
		
		override fun sendMessage(message: Any?) {
			Logger2.v("EVO: ${hashCode()} sendMessage: $message")
			super.sendMessage(message)
		}
		
		override fun start(
			responseListener: ClientCall.Listener<Any?>?,
			headers: Metadata
		) {
			// The app's listener is wrapped at start because that is when the call learns where
			// responses go, so every event reaches the listener only after the wrapper has logged
			// it.
			super.start(MessageLoggingCallListener(responseListener), headers)
		}
		
		override fun cancel(message: String?, cause: Throwable?) {
			Logger2.v("EVO: ${hashCode()} cancel: $message, cause: $cause")
			super.cancel(message, cause)
		}
		
		override fun isReady(): Boolean {
			Logger2.v("EVO: ${hashCode()} isReady")
			return super.isReady()
		}
		
		class MessageLoggingCallListener(
			delegate: ClientCall.Listener<Any?>?
		): ForwardingClientCallListener.SimpleForwardingClientCallListener<Any?>(delegate) {
			
			override fun onHeaders(headers: Metadata) {
				Logger2.v("EVO: ${hashCode()} onHeaders: $headers")
				super.onHeaders(headers)
			}
			
			override fun onMessage(message: Any?) {
				// Runs once per received message, so a streaming response logs one line per
				// element.
				Logger2.v("EVO: ${hashCode()} onMessage: $message")
				super.onMessage(message)
			}
			
			override fun onClose(status: Status?, trailers: Metadata?) {
				Logger2.v("EVO: ${hashCode()} onClose: $status")
				super.onClose(status, trailers)
			}
			
			override fun onReady() {
				Logger2.v("EVO: ${hashCode()} onReady")
				super.onReady()
			}
		}
	}
}
