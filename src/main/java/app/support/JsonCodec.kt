package app.support

import com.squareup.moshi.Moshi

/**
 * Moshi-based JSON implementation of JsonConverter<T>.
 *
 * - An optional adapter object is registered on the Moshi builder.
 * - Decoding failures are logged and yield null.
 * - Encoding failures are logged and rethrown.
 */
class JsonCodec<T>(
    private val logger: Logger2,
    private val type: Class<T>,
    sharedAdapter: Any? = null,
) : JsonConverter<T> {
    /**
     * The adapter is built once per codec; sharedAdapter must be added before build to take part.
     */
    private val jsonAdapter = Moshi.Builder()
        .apply { sharedAdapter?.let { add(it) } }
        .build()
        .adapter<T>(type)

    override fun decode(json: String): T? {
        return try {
            // fromJson also returns null for the JSON literal null, so null does not always mean
            // failure.
            jsonAdapter.fromJson(json)
        } catch (e: Exception) {
            // The whole input JSON is written to the log.
            logger.error("Failed to decode type ${type.name} from JSON: $json", e)
            null
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun encode(element: T): String {
        return try {
            jsonAdapter.toJson(element)
        } catch (e: Exception) {
            logger.error("Failed to encode object of type ${type.name}: $element", e)
            throw e // pass the error through to the caller
        }
    }
}
