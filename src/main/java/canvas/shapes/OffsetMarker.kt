/*
 * Point-based shape whose "offset" point is read from the map at construction.
 */
package canvas.shapes

class OffsetMarker(map: Map<*, *>): PointShapeBase(map) {
    val offset = getPoint("offset")
}
