/*
 * Wraps a token payload that the JSON carries nested under a data key.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.token

data class TokenInfoApiResponseCN(
    val data: TokenInfoApiResponse
)
