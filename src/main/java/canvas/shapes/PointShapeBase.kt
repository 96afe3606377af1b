/*
 * Abstract base adding nothing to BaseMapShape, extended by curve, label and marker shapes.
 */
package canvas.shapes

abstract class PointShapeBase(map: Map<*, *>) : BaseMapShape(map)
