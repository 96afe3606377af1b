/*
 * Signals a failed native renderer call; the view maps it to RenderingError.
 */
package com.mibeto.remote360framework

internal class Remote360Exception(message: String) : Exception(message)
