package app.json

/** JSON Attribute containing a [key] and [value] */
data class JsonAttribute(
    val key: String,
    val value: Any
)
