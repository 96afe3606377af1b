/*
 * Pairs an enriched JSON object with the list of overridden attributes.
 */
package app.enrichment

import org.json.JSONObject

data class EnrichedJsonContainer(
    val enrichedJson: JSONObject,
    val overriddenAttributes: List<Attribute>,
)
