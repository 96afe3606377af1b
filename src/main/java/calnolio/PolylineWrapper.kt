/*
 * Builds a PolylineOptions through the PolylineProperties setters, scales line width and border
 * width by widthScale, and keeps the consume-on-tap flag outside the builder.
 */
package calnolio

import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import calnolio.properties.PolylineProperties

class PolylineWrapper(val widthScale: Float) : PolylineProperties {
  private var consumeOnTap = false
  val options = PolylineOptions()

  init {
    // Set once at construction, so every options object starts with line caps on.
    options.lineCap(true)
  }

  override fun setConsumeOnTap(consumeOnTap: Boolean) {
    this.consumeOnTap = consumeOnTap
  }

  override fun setClickable(clickable: Boolean) {
  }

  override fun addPoints(points: List<LatLng?>) {
    // Appends to any points already added, so repeated calls extend the line rather than replace
    // it.
    options.addAll(points)
  }

  override fun setDashed(dashed: Boolean) {
    // With dashed true, the fixed pattern list [10, 8] is applied; with false, no call is made.
    if (dashed) {
      val dashPattern = ArrayList<Int>()
      dashPattern.add(10)
      dashPattern.add(8)
      options.pattern(dashPattern)
    }
  }

  fun getConsumeOnTap(): Boolean = consumeOnTap

  override fun setBorderColors(colors: IntArray) {
    options.borderColors(colors)
  }

  override fun setBorderWidth(borderWidth: Float) {
    options.borderWidth(borderWidth * widthScale)
  }

  override fun setColors(colors: IntArray, indexs: IntArray) {
    options.colors(colors, indexs)
  }

  override fun setVisible(visible: Boolean) {
    options.visible(visible)
  }

  override fun setWidth(width: Float) {
    // Width 4 with widthScale 2 is stored as 8.
    options.width(width * widthScale)
  }

  override fun setZIndex(zIndex: Float) {
    options.zIndex(zIndex.toInt())
  }
}
