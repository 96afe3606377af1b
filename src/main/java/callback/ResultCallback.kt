package callback

/** Receives a result path: the photo or recording taken, or null when there is none. */
fun interface ResultCallback {
    fun invoke(path: String?)
}
