/*
 * Three possible view angles of a vehicle, each a singleton object compared by identity.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface CarView {
    data object SideViewLeft : CarView
    data object AngleSideViewForty : CarView
    data object FrontView : CarView
}
