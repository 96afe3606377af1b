/*
 * Accumulates marker settings on one Tencent MarkerOptions builder: every MarkerProperties setter
 * here forwards its value straight into options, so the last call for a property wins and nothing
 * is checked. The consume-on-tap flag is the only state kept outside the builder, and it is read
 * through getConsumeOnTap().
 */
package calnolio

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import calnolio.properties.MarkerProperties

/**
 * Collects marker settings into MarkerOptions. The consumeOnTap flag is separate from
 * options.visible.
 */
class MarkerWrapper() : MarkerProperties {
  private var consumeOnTap = false
  val options = MarkerOptions()

  /**
   * Stored only for getConsumeOnTap(). setVisible is what changes options.
   */
  override fun setConsumeOnTap(consumeOnTap: Boolean) {
    this.consumeOnTap = consumeOnTap
  }

  override fun setTag(bitmapDescriptor: BitmapDescriptor) {
    options.tag(bitmapDescriptor)
  }

  override fun setTitleAndSnippet(title: String?, snippet: String?) {
    // Title and snippet are applied together in one chained call on the same builder, and null
    // values are passed through unchanged.
    options.title(title).snippet(snippet)
  }

  override fun setFlat(flat: Boolean) {
    options.flat(flat)
  }

  fun getConsumeOnTap(): Boolean = consumeOnTap

  override fun setAlpha(alpha: Float) {
    options.alpha(alpha)
  }

  override fun setAnchor(x: Float, y: Float) {
    options.anchor(x, y)
  }

  override fun setDraggable(draggable: Boolean) {
    options.draggable(draggable)
  }

  override fun setIcon(descriptor: BitmapDescriptor?) {
    options.icon(descriptor)
  }

  override fun setPosition(position: LatLng) {
    options.position(position)
  }

  override fun setRotation(rotation: Float) {
    options.rotation(rotation)
  }

  override fun setVisible(visible: Boolean) {
    options.visible(visible)
  }

  override fun setZIndex(zIndex: Float) {
    // The Float zIndex is forwarded as is, with no conversion to Int.
    options.zIndex(zIndex)
  }
}
