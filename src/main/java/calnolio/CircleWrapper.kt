package calnolio

import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import calnolio.properties.CircleProperties

/**
 * Collects circle settings into CircleOptions. The consumeOnTap flag is kept apart from
 * options.visible.
 */
class CircleWrapper() : CircleProperties {
  private var consumeOnTap = false
  val options = CircleOptions()

  /**
   * Changes only the flag read by getConsumeOnTap(), never options.
   */
  override fun setConsumeOnTap(consumeOnTap: Boolean) {
    this.consumeOnTap = consumeOnTap
  }

  fun getConsumeOnTap(): Boolean = consumeOnTap

  override fun setCenter(center: LatLng) {
    options.center(center)
  }

  override fun setFillColor(fillColor: Int) {
    options.fillColor(fillColor)
  }

  override fun setRadius(radius: Double) {
    options.radius(radius)
  }

  override fun setStrokeColor(strokeColor: Int) {
    options.strokeColor(strokeColor)
  }

  override fun setStrokeWidth(strokeWidth: Float) {
    options.strokeWidth(strokeWidth)
  }

  override fun setVisible(visible: Boolean) {
    options.visible(visible)
  }

  override fun setZIndex(zIndex: Float) {
    // CircleOptions takes an Int z-index, so the fraction is dropped: 2.9f becomes 2.
    options.zIndex(zIndex.toInt())
  }
}
