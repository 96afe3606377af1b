package de.torvatec.connected.lib.apis.avs

/**
 * All values are in milliseconds, e.g. 8_000 is 8 seconds.
 */
class AvsConfiguration {

    companion object {

        /**
         * Read timeout of 8 seconds for streaming
         */
        const val STREAMING_READ_TIMEOUT_MS = 8_000L

        /**
         * Connect timeout of 8 seconds for streaming
         */
        const val STREAMING_CONNECT_TIMEOUT_MS = 8_000L

        /**
         * A 20 second offset before the end of the current play back
         * at which the playback counts as nearly finished.
         */
        const val NEARLY_FINISHED_OFFSET_TO_END_MS = 20_000L
    }
}
