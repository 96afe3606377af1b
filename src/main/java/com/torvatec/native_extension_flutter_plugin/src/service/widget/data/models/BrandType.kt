/*
 * Closed choice between exactly two brands, so a when over it needs no else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface BrandType {
    data object Bmw : BrandType
    data object Mini : BrandType
}
