package app.json

/** Apply all [sanitizers] to this attribute; returns null as soon as one of them drops it */
fun JsonAttribute.applySanitizers(sanitizers: Array<JsonAttributeSanitizer>): JsonAttribute? {
    // Each sanitizer sees the previous one's output, so order matters, and an empty array returns
    // this unchanged.
    var sanitizedAttribute: JsonAttribute? = this
    for (sanitizer in sanitizers) {
        sanitizedAttribute = sanitizer.sanitize(sanitizedAttribute!!)
        if (sanitizedAttribute == null) {
            return null
        }
    }
    return sanitizedAttribute
}
