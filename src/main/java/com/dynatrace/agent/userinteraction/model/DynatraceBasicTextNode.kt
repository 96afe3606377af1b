/*
 * A Compose modifier node that only holds one read-only text string.
 */
package com.dynatrace.agent.userinteraction.model

import androidx.compose.ui.Modifier

internal class DynatraceBasicTextNode(val text: String) : Modifier.Node()
