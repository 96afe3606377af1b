/*
 * Wraps a lower-level failure as an IOException, keeping it as the cause.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.exception

import java.io.IOException

class DataLayerException(override val cause: Throwable?) :
    IOException("An error occurred in the HTTP layer", cause)
