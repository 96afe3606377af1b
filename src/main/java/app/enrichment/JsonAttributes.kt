/*
 * addAttribute stores a null value as JSONObject.NULL, so the key stays present as an explicit
 * JSON null, while addAttributeIfNotNull skips null values entirely.
 */
package app.enrichment

import org.json.JSONObject

fun MutableList<Attribute>.addAttribute(key: String, value: Any?) {
    this.add(
        Attribute(
            key,
            value ?: JSONObject.NULL,
        )
    )
}

fun MutableList<Attribute>.addAttributeIfNotNull(key: String, value: Any?) {
    if (value != null) {
        addAttribute(key, value)
    }
}
