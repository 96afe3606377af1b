/*
 * Errors thrown by H265VideoProducer when parameter sets are missing or no converter exists.
 */
package com.torvatec.sde_mybmw_extensions.h265

sealed class H265VideoProducerError(message: String) : Exception(message) {
    class MissingParameterSet(message: String) : H265VideoProducerError(message)
    class NoConverter : H265VideoProducerError("Converter is not initialized")
}
