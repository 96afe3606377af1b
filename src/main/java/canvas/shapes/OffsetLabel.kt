/*
 * Point-based shape whose "offset" point is read from the map at construction.
 */
package canvas.shapes

class OffsetLabel(map: Map<*, *> ): PointShapeBase(map) {
    val offset = getPoint("offset")
}
