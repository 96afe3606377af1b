/*
 * Immutable identity of a view: a generated id and two optional names.
 */
package com.dynatrace.agent.view

internal data class ViewContext(
    val id: String,
    val name: String?,
    val detectedName: String?,
)
