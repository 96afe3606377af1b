/*
 * Keeps one process-wide mutable debug-display switch that any caller can change; it starts off.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

object AlexaInCarFeature {
    var displayDebugInformation = false
}
