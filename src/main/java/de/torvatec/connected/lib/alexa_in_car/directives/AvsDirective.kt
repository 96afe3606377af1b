/*
 * Directives expose an optional payload id whose preparing flag they report.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

interface AvsDirective {
    /**
     * When null, isPreparing reports false.
     */
    val directivePayloadId: DirectivePayloadId?

    fun isPreparing(): Boolean = directivePayloadId?.preparing ?: false
}
