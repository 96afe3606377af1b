/*
 * Accumulates polygon settings on a PolygonOptions builder through the PolygonProperties setters,
 * scales stroke width by widthScale, and keeps the consume-on-tap flag outside the builder.
 */
package calnolio

import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions
import calnolio.properties.PolygonProperties

class PolygonWrapper(val widthScale: Float) : PolygonProperties {
  private var consumeOnTap = false
  val options = PolygonOptions()

  /**
   * Changes only the flag read by getConsumeOnTap(), never options.
   */
  override fun setConsumeOnTap(consumeOnTap: Boolean) {
    this.consumeOnTap = consumeOnTap
  }

  override fun setClickable(clickable: Boolean) {
  }

  fun getConsumeOnTap(): Boolean = consumeOnTap

  override fun setFillColor(fillColor: Int) {
    options.fillColor(fillColor)
  }

  override fun setPoints(points: List<LatLng?>) {
    options.setPoints(points)
  }

  override fun setStrokeColor(strokeColor: Int) {
    options.strokeColor(strokeColor)
  }

  override fun setStrokeWidth(strokeWidth: Float) {
    // Scaled before storing, so strokeWidth 2 with widthScale 1.5 is stored as 3.
    options.strokeWidth(strokeWidth * widthScale)
  }

  override fun setVisible(visible: Boolean) {
    options.visible(visible)
  }

  override fun setZIndex(zIndex: Float) {
    // toInt() truncates toward zero, so a zIndex of 2.9 becomes 2.
    options.zIndex(zIndex.toInt())
  }
}
