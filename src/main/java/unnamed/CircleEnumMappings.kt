/*
 * Converts the four circle enums from the Pigeon package (elevation reference, pitch alignment,
 * pitch scale and translate anchor) into the fo types and back again. Each pigeon-to-fo function
 * has a matching fo-to-pigeon function. In each pair the first listed constant maps to c and the
 * second maps to d, so a value survives a round trip unchanged. Any other value throws a
 * RuntimeException that names it, so no value falls back to a default.
 */
package unnamed

import com.mapbox.maps.mapbox_maps.pigeons.CircleElevationReference
import com.mapbox.maps.mapbox_maps.pigeons.CirclePitchAlignment
import com.mapbox.maps.mapbox_maps.pigeons.CirclePitchScale
import com.mapbox.maps.mapbox_maps.pigeons.CircleTranslateAnchor

/**
 * NONE becomes c and HD_ROAD_MARKUP becomes d. toPigeonElevationReference reverses this, so the
 * two functions must change together.
 */
fun CircleElevationReference.toCoreElevationReference(): fo.b_2 {
  return when (this) {
    CircleElevationReference.NONE -> fo.b_2.c
    CircleElevationReference.HD_ROAD_MARKUP -> fo.b_2.d
    else -> throw RuntimeException("Unsupported CircleElevationReference: $this")
  }
}

fun CirclePitchAlignment.toCorePitchAlignment(): fo.c_2 {
  return when (this) {
    CirclePitchAlignment.MAP -> fo.c_2.c
    CirclePitchAlignment.VIEWPORT -> fo.c_2.d
    else -> throw RuntimeException("Unsupported CirclePitchAlignment: $this")
  }
}

fun CirclePitchScale.toCorePitchScale(): fo.d_2 {
  return when (this) {
    CirclePitchScale.MAP -> fo.d_2.c
    CirclePitchScale.VIEWPORT -> fo.d_2.d
    else -> throw RuntimeException("Unsupported CirclePitchScale: $this")
  }
}

/**
 * This follows the same pattern as the pitch mappings above: MAP becomes c and VIEWPORT becomes d.
 */
fun CircleTranslateAnchor.toCoreTranslateAnchor(): fo.e_2 {
  return when (this) {
    CircleTranslateAnchor.MAP -> fo.e_2.c
    CircleTranslateAnchor.VIEWPORT -> fo.e_2.d
    else -> throw RuntimeException("Unsupported CircleTranslateAnchor: $this")
  }
}

/**
 * This reverses toCoreElevationReference, so c gives NONE and d gives HD_ROAD_MARKUP.
 */
fun fo.b_2.toPigeonElevationReference(): CircleElevationReference {
  return when (this) {
    fo.b_2.c -> CircleElevationReference.NONE
    fo.b_2.d -> CircleElevationReference.HD_ROAD_MARKUP
    else -> throw RuntimeException("Unsupported CircleElevationReference: $this")
  }
}

fun fo.c_2.toPigeonPitchAlignment(): CirclePitchAlignment {
  return when (this) {
    fo.c_2.c -> CirclePitchAlignment.MAP
    fo.c_2.d -> CirclePitchAlignment.VIEWPORT
    else -> throw RuntimeException("Unsupported CirclePitchAlignment: $this")
  }
}

fun fo.d_2.toPigeonPitchScale(): CirclePitchScale {
  return when (this) {
    fo.d_2.c -> CirclePitchScale.MAP
    fo.d_2.d -> CirclePitchScale.VIEWPORT
    else -> throw RuntimeException("Unsupported CirclePitchScale: $this")
  }
}

/**
 * This reverses toCoreTranslateAnchor. A value other than c or d throws instead of picking an
 * anchor.
 */
fun fo.e_2.toPigeonTranslateAnchor(): CircleTranslateAnchor {
  return when (this) {
    fo.e_2.c -> CircleTranslateAnchor.MAP
    fo.e_2.d -> CircleTranslateAnchor.VIEWPORT
    else -> throw RuntimeException("Unsupported CircleTranslateAnchor: $this")
  }
}
