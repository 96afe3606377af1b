package app.support

/** Turns values of one type into JSON and back; a value that cannot be read decodes to null. */
interface JsonConverter<T> {
    fun decode(json: String): T?

    fun encode(element: T): String
}
