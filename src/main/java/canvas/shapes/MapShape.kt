/*
 * Abstract base adding nothing to BaseMapShape, extended by line, path and rectangle shapes.
 */
package canvas.shapes

abstract class MapShape(map: Map<*, *>) : BaseMapShape(map)
