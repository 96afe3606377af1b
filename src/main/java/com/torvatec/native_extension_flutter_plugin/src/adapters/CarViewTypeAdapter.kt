/*
 * Converts CarView to and from a bare JSON string for Gson, using the three subtype names as the
 * spellings; deserialize and serialize must list the same strings or a written view will not read
 * back.
 */
package com.torvatec.native_extension_flutter_plugin.src.adapters

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CarViewTypeAdapter : JsonDeserializer<CarView>, JsonSerializer<CarView> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CarView {
        // A JSON number such as 3 is read through asString as "3", which matches no case and
        // throws JsonParseException.
        return when (json.asString) {
            "AngleSideViewForty" -> CarView.AngleSideViewForty
            "SideViewLeft" -> CarView.SideViewLeft
            "FrontView" -> CarView.FrontView
            else -> throw JsonParseException("Unknown CarView: ${json.asString}")
        }
    }

    override fun serialize(
        src: CarView,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // This when is exhaustive over CarView with no else, so adding a view stops compilation
        // here until it is given a string.
        val value = when (src) {
            is CarView.FrontView -> "FrontView"
            is CarView.AngleSideViewForty -> "AngleSideViewForty"
            is CarView.SideViewLeft -> "SideViewLeft"
        }
        return JsonPrimitive(value)
    }
}
