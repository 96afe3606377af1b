/*
 * Wraps every call on its channel in a forwarding call that logs sends, cancels and readiness
 * checks, and a listener that logs incoming headers, close status and ready events. Each event is
 * logged at verbose level and then passed on unchanged. Received messages are not logged here.
 * Each line carries the hashCode of the wrapper that wrote it, so the call-side and listener-side
 * lines of one call show different numbers.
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

internal class LoggingInterceptor: ClientInterceptor {

	@Suppress("UNCHECKED_CAST")
	override fun <ReqT, RespT> interceptCall(
		descriptor: MethodDescriptor<ReqT, RespT>,
		callOptions: CallOptions,
		next: Channel
	): ClientCall<ReqT, RespT> {
		val call = next.newCall(descriptor, callOptions)
		// Generic types are erased at runtime, so the wrapper is written for Any? and the
		// unchecked casts in and out let one class serve every method descriptor.
		return LoggingClientCall(call as ClientCall<Any?, Any?>) as ClientCall<ReqT, RespT>
	}
	
	class LoggingClientCall(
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
			super.start(LoggingCallListener(responseListener), headers)
		}
		
		override fun cancel(message: String?, cause: Throwable?) {
			Logger2.v("EVO: ${hashCode()} cancel: $message, cause: $cause")
			super.cancel(message, cause)
		}
		
		override fun isReady(): Boolean {
			Logger2.v("EVO: ${hashCode()} isReady")
			return super.isReady()
		}
		
		class LoggingCallListener(
			delegate: ClientCall.Listener<Any?>?
		): ForwardingClientCallListener.SimpleForwardingClientCallListener<Any?>(delegate) {
			
			override fun onHeaders(headers: Metadata) {
				Logger2.v("EVO: ${hashCode()} onHeaders: $headers")
				super.onHeaders(headers)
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
