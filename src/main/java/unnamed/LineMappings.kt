/*
 * Converts line-styling options between the style package's value types and the matching types
 * from the mapbox_maps pigeons package. There is one extension function per option and direction.
 * Each maps its listed cases one-to-one with a when expression and throws a RuntimeException
 * naming the value for any other case. For every listed case the two directions are inverses, so a
 * value converted there and back returns to itself.
 */
package unnamed

import com.mapbox.maps.mapbox_maps.pigeons.LineCap
import com.mapbox.maps.mapbox_maps.pigeons.LineElevationReference
import com.mapbox.maps.mapbox_maps.pigeons.LineJoin
import com.mapbox.maps.mapbox_maps.pigeons.LineTranslateAnchor
import com.mapbox.maps.mapbox_maps.pigeons.LineWidthUnit

import style.LineCapValue
import style.LineElevationValue
import style.LineJoinValue
import style.LineTranslateAnchorValue
import style.LineWidthUnitValue

/**
 * For example, LineCapValue.Round becomes LineCap.ROUND. A cap value outside the three listed
 * reaches else and throws, so a new cap option needs a branch both here and in toPigeonLineCap.
 */
fun LineCapValue.toLineCap(): LineCap = when(this) {
  LineCapValue.Butt -> LineCap.BUTT
  LineCapValue.Round -> LineCap.ROUND
  LineCapValue.Square -> LineCap.SQUARE

  else -> throw(RuntimeException("Unsupported LineCap: $this"))
}

/**
 * The four cases here must stay mirrored in toPigeonLineElevationReference, or a round trip fails
 * at the else branch.
 */
fun LineElevationValue.toLineElevationReference(): LineElevationReference = when(this) {
  LineElevationValue.None -> LineElevationReference.NONE
  LineElevationValue.Sea -> LineElevationReference.SEA
  LineElevationValue.Ground -> LineElevationReference.GROUND
  LineElevationValue.HdRoadMarkup -> LineElevationReference.HD_ROAD_MARKUP

  else -> throw(RuntimeException("Unsupported LineElevationReference: $this"))
}

/**
 * LineJoinValue.None maps to LineJoin.NONE, which is a listed join option and not an absent value.
 */
fun LineJoinValue.toLineJoin(): LineJoin = when(this) {
  LineJoinValue.Bevel -> LineJoin.BEVEL
  LineJoinValue.Round -> LineJoin.ROUND
  LineJoinValue.Miter -> LineJoin.MITER
  LineJoinValue.None -> LineJoin.NONE

  else -> throw(RuntimeException("Unsupported LineJoin: $this"))
}

fun LineTranslateAnchorValue.toLineTranslateAnchor(): LineTranslateAnchor = when(this) {
  LineTranslateAnchorValue.Map -> LineTranslateAnchor.MAP
  LineTranslateAnchorValue.Viewport -> LineTranslateAnchor.VIEWPORT

  else -> throw(RuntimeException("Unsupported LineTranslateAnchor: $this"))
}

/**
 * Only Pixels and Meters are handled; any other width unit throws.
 */
fun LineWidthUnitValue.toLineWidthUnit(): LineWidthUnit = when(this) {
  LineWidthUnitValue.Pixels -> LineWidthUnit.PIXELS
  LineWidthUnitValue.Meters -> LineWidthUnit.METERS

  else -> throw(RuntimeException("Unsupported LineWidthUnit: $this"))
}

/**
 * This is the reverse of toLineCap, so LineCap.SQUARE gives LineCapValue.Square. Unlisted cases
 * throw with the LineCap's string form in the message.
 */
fun LineCap.toPigeonLineCap(): LineCapValue = when(this) {
  LineCap.BUTT -> LineCapValue.Butt
  LineCap.ROUND -> LineCapValue.Round
  LineCap.SQUARE -> LineCapValue.Square
  else -> throw(RuntimeException("Unsupported LineCap: $this"))
}

fun LineElevationReference.toPigeonLineElevationReference(): LineElevationValue = when(this) {
  LineElevationReference.NONE -> LineElevationValue.None
  LineElevationReference.SEA -> LineElevationValue.Sea
  LineElevationReference.GROUND -> LineElevationValue.Ground
  LineElevationReference.HD_ROAD_MARKUP -> LineElevationValue.HdRoadMarkup
  else -> throw(RuntimeException("Unsupported LineElevationReference: $this"))
}

fun LineJoin.toPigeonLineJoin(): LineJoinValue = when(this) {
  LineJoin.BEVEL -> LineJoinValue.Bevel
  LineJoin.ROUND -> LineJoinValue.Round
  LineJoin.MITER -> LineJoinValue.Miter
  LineJoin.NONE -> LineJoinValue.None
  else -> throw(RuntimeException("Unsupported LineJoin: $this"))
}

fun LineTranslateAnchor.toPigeonLineTranslateAnchor(): LineTranslateAnchorValue = when(this) {
  LineTranslateAnchor.MAP -> LineTranslateAnchorValue.Map
  LineTranslateAnchor.VIEWPORT -> LineTranslateAnchorValue.Viewport
  else -> throw(RuntimeException("Unsupported LineTranslateAnchor: $this"))
}

/**
 * This is the reverse of toLineWidthUnit, so PIXELS and METERS map back to Pixels and Meters.
 */
fun LineWidthUnit.toPigeonLineWidthUnit(): LineWidthUnitValue = when(this) {
  LineWidthUnit.PIXELS -> LineWidthUnitValue.Pixels
  LineWidthUnit.METERS -> LineWidthUnitValue.Meters
  else -> throw(RuntimeException("Unsupported LineWidthUnit: $this"))
}
