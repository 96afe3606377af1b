/*
 * Translates loosely typed values from the Flutter side (nested Lists, Maps, Numbers, Booleans and
 * byte arrays) into Tencent map SDK objects, and turns SDK objects back into plain Maps and Lists.
 * Small helpers such as toLatLng, toScaledFloat and toBitmapDescriptor are the building blocks
 * that the larger interpreters reuse for camera updates, map options and overlays. The interpret
 * methods build nothing themselves: they push each key that is present into a sink or listener,
 * skip absent keys, and return the overlay id where there is one. Inputs are cast without type
 * checks, so a wrongly shaped value throws a cast, null or index exception.
 */
package plugin.tencentmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi
import io.flutter.FlutterInjector
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import calnolio.properties.CircleProperties
import calnolio.properties.MarkerProperties
import calnolio.properties.PolygonProperties
import calnolio.properties.PolylineProperties
import event.MapEventListener

object TencentMapConverter {

    /**
     * Expects a list of [latitude, longitude] pairs, and each coordinate may arrive as any Number,
     * so an Int 30 becomes 30.0. Elements past index 1 in a pair are ignored.
     */
    fun toLatLngList(any: Any): List<LatLng> {
        return (any as List<Any>).map {
            val row = it as List<Any>
            LatLng((row[0] as Number).toDouble(), (row[1] as Number).toDouble())
        }
    }

    /**
     * Reads an [x, y] list in logical pixels and multiplies each value by density, truncating
     * toward zero: [10, 5] at density 2.75 gives Point(27, 13).
     */
    fun toScaledPoint(data: Any?, density: Float): Point {
        val value = data as List<Any>
        return Point(toScaledInt(value[0], density), toScaledInt(value[1], density))
    }

    /**
     * Unlike toScaledPoint, this reads a map with keys x and y and applies no density scaling.
     * Both keys must be present or the non-null assertion throws. pointToMap writes the same
     * shape.
     */
    fun toPoint(any: Any): Point {
        val value = any as Map<String, Any?>
        return Point((value["x"]!! as Number).toInt(), (value["y"]!! as Number).toInt())
    }

    /**
     * Converts a List<Object> of two points to a list of [LatLng].
     *
     * @param data the object to be interpreted as two [LatLng].
     */
    fun toLatLngPairList(data: Any?): List<LatLng>? {
        // A null input yields null, so callers can pass an absent bounds value straight through.
        // Otherwise only the first two elements are read as [lat, lng] pairs.
        if (data == null) {
            return null
        }
        val list = data as List<Any>
        return listOf(toLatLng(list[0]), toLatLng(list[1]))
    }

    /**
     * Converts a List<Object> object to a [LatLng].
     *
     * @param any the object to be interpreted as a [LatLng].
     */
    fun toLatLng(any: Any): LatLng {
        // Element 0 is latitude and element 1 is longitude, the same order latLngToList writes, so
        // the two convert back and forth.
        val data = any as List<Any>
        return LatLng((data[0] as Number).toDouble(), (data[1] as Number).toDouble())
    }

    /**
     * Converts a List<Object> object to a [LatLngBounds].
     *
     * @param o the object to be interpreted as a [LatLngBounds].
     */
    fun toLatLngBounds(o: Any?): LatLngBounds? {
        // The list holds [southwest, northeast] in that order, the same corners boundsToMap
        // writes. A null input gives null rather than throwing.
        if (o == null) {
            return null
        }
        val data = o as List<Any>
        return LatLngBounds(toLatLng(data[0]), toLatLng(data[1]))
    }

    fun toScaledFloat(o: Any?, density: Float): Float {
        return (o as Number).toFloat() * density
    }

    /**
     * Truncates rather than rounds: 3 at density 2.625 is 7.875 and becomes 7.
     */
    fun toScaledInt(o: Any?, density: Float): Int {
        return toScaledFloat(o, density).toInt()
    }

    /**
     * 计算两点之间的球面距离
     *
     * @param start 起点
     * @param end   终点
     * @return 距离（米）
     */
    fun distanceMeters(start: LatLng, end: LatLng): Float {
        // Any Throwable raised inside the calculation is swallowed and reported as a distance of
        // 0.
        return try {
            // π/180, the factor that converts degrees to radians.
            val degreesToRadians = 0.01745329251994329

            // 1. 角度转弧度并提前预计算三角函数
            val lng1Rad = start.longitude * degreesToRadians
            val lat1Rad = start.latitude * degreesToRadians
            val lng2Rad = end.longitude * degreesToRadians
            val lat2Rad = end.latitude * degreesToRadians

            val sinLng1 = sin(lng1Rad)
            val sinLat1 = sin(lat1Rad)
            val cosLng1 = cos(lng1Rad)
            val cosLat1 = cos(lat1Rad)

            val sinLng2 = sin(lng2Rad)
            val sinLat2 = sin(lat2Rad)
            val cosLng2 = cos(lng2Rad)
            val cosLat2 = cos(lat2Rad)

            // 2. 两点在单位球上的三维坐标
            val x1 = cosLng1 * cosLat1
            val y1 = cosLat1 * sinLng1
            val z1 = sinLat1  // 第一个点的三维坐标

            val x2 = cosLng2 * cosLat2
            val y2 = cosLat2 * sinLng2
            val z2 = sinLat2  // 第二个点的三维坐标

            // 3. 计算三维欧几里得距离的平方
            val dxSqr = (x1 - x2) * (x1 - x2)
            val dySqr = (y1 - y2) * (y1 - y2)
            val dzSqr = (z1 - z2) * (z1 - z2)
            // The chord c between two points on a unit sphere relates to the central angle θ by c
            // = 2·sin(θ/2), so asin(c/2) gives θ/2, and multiplying by the diameter gives radius
            // times θ, the arc length. Example: (0°, 0°) to (0°, 90° longitude) gives a squared
            // sum of 2, c ≈ 1.414, asin(0.707) ≈ 0.785, and about 10,007 km.
            val sumOfSquares = dxSqr + dySqr + dzSqr  // 距离平方和

            // 4. 由弦长求反正弦
            val angle = asin(sqrt(sumOfSquares) / 2)

            // 5. 乘以地球直径（米）
            val distance = angle * 1.27420015798544E7

            // Narrowing to Float keeps about seven significant digits, so distances of thousands
            // of kilometres lose sub-metre precision.
            distance.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    /**
     * Expects the whole ["fromBytes", bytes] list handed over by toBitmapDescriptor, hence the
     * size check of 2. Any decoding failure, including a failed cast or a null decode, is rethrown
     * as IllegalArgumentException with the original cause attached.
     */
    fun bytesToBitmapDescriptor(data: List<Any?>): BitmapDescriptor {
        require(data.size == 2) { "fromBytes should have exactly one argument, the bytes. Got: " + data.size }
        val bytes = data[1]
        try {
            val bmp = bytesToBitmap(bytes)
            return BitmapDescriptorFactory.fromBitmap(bmp)
        } catch (e: Exception) {
            throw IllegalArgumentException("Unable to interpret bytes as a valid image.", e)
        }
    }

    /**
     * BitmapFactory.decodeByteArray returns null for data it cannot decode. That null is turned
     * into an exception, so callers get either a Bitmap or a throw.
     */
    fun bytesToBitmap(o: Any?): Bitmap {
        val byteArray = o as ByteArray
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            ?: throw IllegalArgumentException("Unable to decode bytes as a valid bitmap.")
    }

    /**
     * Converts a List<Object> object to a [BitmapDescriptor].
     *
     * @param o the object to be interpreted as a [BitmapDescriptor].
     */
    fun toBitmapDescriptor(o: Any?): BitmapDescriptor? {
        // A null or empty list yields null, meaning no icon. Otherwise element 0 names the
        // descriptor kind and the remaining elements are its arguments.
        val data = (o as List<*>?)?.takeIf { it.isNotEmpty() } ?: return null
        return when (data[0] as String) {
            "defaultMarker" -> if (data.size == 1) {
                BitmapDescriptorFactory.defaultMarker()
            } else {
                BitmapDescriptorFactory.defaultMarker((data[1] as Number).toFloat())
            }

            "fromAsset" -> {
                // Two elements mean an asset name from the app bundle. Three mean the asset name
                // plus a package name, for which Flutter's loader computes a package-qualified
                // lookup key.
                val assetKey = if (data.size == 2) {
                    FlutterInjector.instance()
                        .flutterLoader()
                        .getLookupKeyForAsset(data[1] as String)
                } else {
                    FlutterInjector.instance()
                        .flutterLoader()
                        .getLookupKeyForAsset(
                            data[1] as String,
                            data[2] as String,
                        )
                }
                BitmapDescriptorFactory.fromAsset(assetKey)
            }

            "fromAssetImage" -> {
                require(data.size == 3) {
                    "'fromAssetImage' Expected exactly 3 arguments, got: " + data.size
                }
                // The lookup key is built from the asset name in data[1] alone.
                BitmapDescriptorFactory.fromAsset(
                    FlutterInjector.instance()
                        .flutterLoader()
                        .getLookupKeyForAsset(
                            data[1] as String,
                        ),
                )
            }

            "fromBytes" -> bytesToBitmapDescriptor(data)
            else -> throw IllegalArgumentException("Cannot interpret $o as BitmapDescriptor")
        }
    }

    /**
     * Converts a Map<String, Object> object to a [CameraPosition].
     *
     * @param o the object to be interpreted as a [CameraPosition].
     * @param defaultZoom the zoom used when the object has none.
     */
    fun toCameraPosition(o: Any?, defaultZoom: Float): CameraPosition {
        // bearing, target and tilt are mandatory, and a missing one fails in the cast or the
        // non-null assertion. Only zoom is optional: a map without zoom and a defaultZoom of 10
        // gives a camera at zoom 10.
        val data = o as Map<String, Any>
        val builder = CameraPosition.builder()
        builder.bearing((data["bearing"] as Number).toFloat())
        builder.target(toLatLng(data["target"]!!))
        builder.tilt((data["tilt"] as Number).toFloat())
        builder.zoom(if (data["zoom"] != null) (data["zoom"] as Number).toFloat() else defaultZoom)
        return builder.build()
    }

    fun latLngToList(latLng: LatLng?): List<Double>? {
        // Writes [latitude, longitude], the same order toLatLng reads; a null stays null.
        return latLng?.let { listOf(latLng.latitude, latLng.longitude) }
    }

    /**
     * The insertion-ordered map carries the same bearing, target, tilt and zoom keys that
     * toCameraPosition reads, plus isUserUpdate copied from byGesture. A null position gives null.
     */
    fun cameraPositionToMap(position: CameraPosition?, byGesture: Boolean): Any? {
        if (position == null) {
            return null
        }
        val map = linkedMapOf<String, Any?>()
        map["bearing"] = position.bearing
        map["target"] = latLngToList(position.target)
        map["tilt"] = position.tilt
        map["zoom"] = position.zoom
        map["isUserUpdate"] = byGesture
        return map
    }

    /**
     * Each corner is written as [lat, lng], the pair format that toLatLng and toLatLngBounds read.
     */
    fun boundsToMap(latLngBounds: LatLngBounds): Map<String, Any?> {
        return mapOf(
            "southwest" to latLngToList(latLngBounds.southwest),
            "northeast" to latLngToList(latLngBounds.northEast),
        )
    }

    fun pointToMap(point: Point): Map<String, Any> = mapOf("x" to point.x, "y" to point.y)

    /**
     * 将兴趣点转换为 Map
     *
     * @param pointOfInterest 兴趣点，仅取名称、经纬度、poiId
     * @return 转换后的数据
     */
    fun poiToMap(pointOfInterest: MapPoi?): Map<String, Any?>? {
        // Returns null when either the POI or its position is null, so a POI without coordinates
        // is never converted. Otherwise only name, coordinates and poiId are copied.
        return if (pointOfInterest == null || pointOfInterest.position == null) null else mapOf(
            "name" to pointOfInterest.name,
            "latitude" to pointOfInterest.position.latitude,
            "longitude" to pointOfInterest.position.longitude,
            "poiId" to pointOfInterest.poiId
        )
    }

    /**
     * Converts a List<Object> object to a [CameraUpdate].
     *
     * @param any the object to be interpreted as a [CameraUpdate].
     */
    fun toCameraUpdate(
        tencentMap: TencentMap,
        any: Any,
        density: Float,
        defaultZoom: Float
    ): CameraUpdate {
        // Element 0 names the update kind and later elements are its arguments. Values in logical
        // pixels (scroll offsets, focus points, padding) are multiplied by density, while zoom
        // values and coordinates are used as sent. An unknown kind throws.
        val data = any as List<Any>
        when (data[0].toString()) {
            "newCameraPosition" -> {
                return CameraUpdateFactory.newCameraPosition(
                    toCameraPosition(
                        data[1],
                        defaultZoom
                    )
                )
            }

            "newLatLng" -> {
                return CameraUpdateFactory.newLatLng(toLatLng(data[1]))
            }

            "newLatLngBounds" -> {
                /* Computes the camera position that fits the bounds within the padding
                 * and moves to it.
                 */
                val padding = data[2] as List<Any>
                // data[1] holds the [southwest, northeast] pair and data[2] holds four padding
                // values. Each padding value is scaled by density, and they are passed in the
                // order 0, 2, 1, 3. The resulting position is wrapped as an ordinary
                // camera-position update.
                val position = tencentMap.calculateZoomToSpanLevel(
                    null,
                    toLatLngPairList(data[1]),
                    toScaledInt(padding[0], density),
                    toScaledInt(padding[2], density),
                    toScaledInt(padding[1], density),
                    toScaledInt(padding[3], density)
                )
                return CameraUpdateFactory.newCameraPosition(position)!!
            }

            "newLatLngZoom" -> {
                val latLng = toLatLng(data[1])
                val zoom = (data[2] as Number).toFloat()
                return CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            }

            "scrollBy" -> {
                // Offsets are scaled by density: ["scrollBy", 10, -20] at density 3 scrolls by 30
                // and -60 pixels.
                return CameraUpdateFactory.scrollBy(
                    toScaledFloat(data[1], density),
                    toScaledFloat(data[2], density)
                )
            }

            "zoomBy" -> {
                // Two elements give a plain zoom delta. Any longer list treats element 2 as an [x,
                // y] focus point, scaled by density, and the zoom happens around that point.
                return if (data.size == 2) {
                    CameraUpdateFactory.zoomBy((data[1] as Number).toFloat())
                } else {
                    CameraUpdateFactory.zoomBy(
                        (data[1] as Number).toFloat(),
                        toScaledPoint(data[2], density)
                    )
                }
            }

            "zoomIn" -> {
                return CameraUpdateFactory.zoomIn()
            }

            "zoomOut" -> {
                return CameraUpdateFactory.zoomOut()
            }

            "zoomTo" -> {
                // Sets an absolute zoom level, whereas zoomBy changes the current level by a
                // delta.
                return CameraUpdateFactory.zoomTo((data[1] as Number).toFloat())
            }

            else -> throw IllegalArgumentException("Cannot interpret $any as CameraUpdate")
        }
    }

    fun interpretMapOptions(o: Any?, sink: MapEventListener, defaultZoom: Float) {
        // A null map does nothing. Each key is applied only when present, so an update that
        // carries a subset of options calls only the matching sink methods.
        val data = o as Map<String, Any>?
        if (data != null) {
            // rich map serialization
            val longLatBounds =
                toLatLngBounds((data["cameraTargetBounds"] as List<Any>?)?.get(0))
            // cameraTargetBounds arrives wrapped in a list whose first element is the bounds pair
            // or null. A null inside gives null bounds and no camera move.
            longLatBounds?.let(sink::moveCameraToBounds)
            data["compassEnabled"]?.let { sink.setCompassEnabled(it as Boolean) }
            data["mapToolbarEnabled"]?.let { sink.setMapToolbarEnabled(it as Boolean) }
            data["mapType"]?.let {
                // The incoming map type number is translated before it reaches the sink: 1 becomes
                // 1011, 2 becomes 1008, and any other value, including 0, becomes 1000.
                sink.setMapType(
                    when ((it as Number).toInt()) {
                        1 -> 1011
                        2 -> 1008
                        else -> 1000
                    }
                )
            }
            // mapLanguage is forwarded as an integer through setMapStyle.
            data["mapLanguage"]?.let { sink.setMapStyle((it as Number).toInt()) }
            data["minMaxZoomPreference"]?.let {
                val list = it as List<Any?>
                // The zoom range is set only when both the minimum and the maximum are non-null. A
                // pair with one side null makes no call.
                if (list[0] != null && list[1] != null) {
                    sink.setZoomLevelRange((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
                }
            }
            data["padding"]?.let {
                val padding =
                    (it as List<Number>)
                // Padding is passed in its original four-element order and, unlike the padding in
                // toCameraUpdate, without density scaling.
                sink.setPadding(
                    padding[0].toFloat(),
                    padding[1].toFloat(),
                    padding[2].toFloat(),
                    padding[3].toFloat()
                )
            }
            data["rotateGesturesEnabled"]?.let { sink.setRotateGesturesEnabled(it as Boolean) }
            data["scrollGesturesEnabled"]?.let { sink.setScrollGesturesEnabled(it as Boolean) }
            data["tiltGesturesEnabled"]?.let { sink.setTiltGesturesEnabled(it as Boolean) }
            data["trackCameraPosition"]?.let { sink.setCameraMoveReporting(it as Boolean) }
            data["zoomGesturesEnabled"]?.let { sink.setZoomGesturesEnabled(it as Boolean) }
            data["zoomControlsEnabled"]?.let { sink.setZoomControlsEnabled(it as Boolean) }
            data["myLocationEnabled"]?.let { sink.setMyLocationEnabled(it as Boolean) }
            data["myLocationButtonEnabled"]?.let { sink.setMyLocationButtonEnabled(it as Boolean) }
            data["indoorEnabled"]?.let { sink.setIndoorEnabled(it as Boolean) }
            data["trafficEnabled"]?.let { sink.setTrafficEnabled(it as Boolean) }
            data["buildingsEnabled"]?.let { sink.setBuildingsEnabled(it as Boolean) }
            data["deviceLocation"]?.let {
                val list = it as List<Any>
                // Elements 0, 1 and 3 are passed as Double and element 2 as Float, in list order.
                sink.onLocationUpdate(
                    (list[0] as Number).toDouble(),
                    (list[1] as Number).toDouble(),
                    (list[2] as Number).toFloat(),
                    (list[3] as Number).toDouble()
                )
            }
        }
    }

    /**
     * There are two entry points for settings:
     * [interpretMapOptions] and this function
     *
     */
    fun interpretMapBuilderParams(
        o: Any?, fullOptions: Boolean, option: MapEventListener, defaultZoom: Float
    ) {
        // A null input is ignored. With fullOptions the whole map is treated as the option map.
        // Otherwise the options sit under the options key, and the call also sets the initial
        // camera and hands the overlay lists to the listener.
        if (o == null) {
            return
        }
        val data = o as Map<String, Any>?
        if (fullOptions) {
            interpretMapOptions(data, option, defaultZoom)
            return
        }
        // Options are applied first, so bounds, zoom range and padding reach the listener before
        // the initial camera and the overlays.
        interpretMapOptions(data?.get("options"), option, defaultZoom)
        // The initial camera uses defaultZoom when the position has no zoom.
        data?.get("initialCameraPosition")?.let { option.setInitialCameraPosition(toCameraPosition(it, defaultZoom)) }
        // Overlay collections are passed to the listener as the raw values, without conversion
        // here.
        data?.get("markersToAdd")?.let { option.setMarkers(it) }
        data?.get("polygonsToAdd")?.let { option.setPolygons(it) }
        data?.get("polylinesToAdd")?.let { option.setPolylines(it) }
        data?.get("circlesToAdd")?.let { option.setCircles(it) }
        data?.get("clustersToAdd")?.let { option.setClusters(it) }
        data?.get("trackPlayBackToAdd")?.let { option.setTrackPlayback(it) }
    }

    /**
     * Converts a Map<String, Object> object to a Marker.
     *
     * @param any the object to be interpreted as a Marker.
     */
    fun interpretMarkerOptions(any: Any, sink: MarkerProperties): String {
        // Every key except markerId is optional and is applied to the sink as it is read. As a
        // result, the sink has already been updated when a missing markerId raises the exception
        // at the end.
        val data = any as Map<String, Any>
        data["alpha"]?.let { sink.setAlpha((it as Number).toFloat()) }
        (data["anchor"] as List<*>?)?.let { anchor ->
            sink.setAnchor(
                (anchor[0] as Number).toFloat(),
                (anchor[1] as Number).toFloat()
            )
        }
        data["consumeTapEvents"]?.let { sink.setConsumeOnTap(it as Boolean) }
        data["draggable"]?.let { sink.setDraggable(it as Boolean) }
        data["flat"]?.let { sink.setFlat(it as Boolean) }
        // An icon given as an empty list yields a null descriptor, which is still passed to
        // setIcon.
        data["icon"]?.let { sink.setIcon(toBitmapDescriptor(it)) }
        data["infoWindow"]?.let { interpretMarkerInfoWindow(sink, it as Map<String, Any>) }
        data["position"]?.let { sink.setPosition(toLatLng(it)) }
        data["rotation"]?.let { sink.setRotation((it as Number).toFloat()) }
        data["visible"]?.let { sink.setVisible(it as Boolean) }
        data["zIndex"]?.let { sink.setZIndex((it as Number).toFloat()) }

        // markerId may be of any type; its string form is returned.
        val markerId = data["markerId"]?.toString()
        markerId?.let { return markerId }
        throw IllegalArgumentException("markerId was null")
    }

    /**
     * Converts a Map<String, Object> object to InfoWindow data.
     *
     * @param o the object to be interpreted as InfoWindow data.
     */
    fun interpretMarkerInfoWindow(sink: MarkerProperties, o: Map<String, Any>) {
        // [TODO]:
        // adapt for `InfoWindowAnchor` part
        val title = o["title"]?.toString()
        // A snippet is applied only together with a title; with no title, neither is set.
        val snippet = o["snippet"]?.toString()
        o["anchor"]
        if (title != null) {
            sink.setTitleAndSnippet(title, snippet)
        }
        // A resolved icon is stored on the marker through setTag rather than setIcon. A null or
        // empty icon list leaves the tag untouched.
        val bitmapDescriptor = o["icon"]?.let { toBitmapDescriptor(it) }
        if (bitmapDescriptor != null) {
            sink.setTag(bitmapDescriptor)
        }
    }

    fun markerIdToMap(markerId: String): Map<String, Any> = mapOf("markerId" to markerId)

    /**
     * Converts a List<Object> object to a Polyline.
     *
     * @param any the object to be interpreted as a Polyline.
     */
    fun interpretPolylineOptions(any: List<Any?>, sink: PolylineProperties): String {
        // Merges several polyline items into one sink. Shared settings come from the first item
        // only, while colors, outline colors and points are gathered from every item. The returned
        // string is all the polylineIds joined with no separator, so ids a and b give ab.
        val colors = mutableListOf<Int>()
        val borderColors = mutableListOf<Int>()
        // lengths starts with 0. For each item except the last, it gets the running end index of
        // that item's points in the merged list. Example: items with 3, 4 and 2 points give
        // lengths [0, 3, 7] and 9 merged points.
        val lengths = mutableListOf(0)
        val latLngs = mutableListOf<LatLng>()
        val ret: StringBuilder = StringBuilder()
        for ((index, item) in any.withIndex()) {
            val itemData = item as Map<String, Any>
            if (index == 0) {
                // 取第一项的共同设置，colors、borderColors、latLngs、lengths 逐项处理
                itemData["consumeTapEvents"]?.let { sink.setConsumeOnTap(it as Boolean) }
                itemData["geodesic"]?.let { sink.setClickable(it as Boolean) }
                itemData["visible"]?.let { sink.setVisible(it as Boolean) }
                itemData["width"]?.let { sink.setWidth((it as Number).toFloat()) }
                itemData["outlineWidth"]?.let {
                    sink.setBorderWidth((it as Number).toFloat())
                }
                itemData["isDottedLine"]?.let { sink.setDashed(it as Boolean) }
                itemData["zIndex"]?.let { sink.setZIndex((it as Number).toFloat()) }
            }
            val polylineId = itemData["polylineId"]
            // Throws at the first item that lacks an id, after that item's settings and every
            // earlier item's data have already been gathered.
            polylineId?.let { ret.append(it.toString()) } ?: throw IllegalArgumentException("polylineId was null")
            itemData["color"]?.let { colors.add((it as Number).toInt()) }
            itemData["outlineColor"]?.let { borderColors.add((it as Number).toInt()) }
            // An item without points adds nothing to latLngs and, with a size of 0, adds no
            // lengths entry.
            var points = itemData["points"]?.let { toLatLngList(it) }
            points?.let { latLngs.addAll(it) }
            var latLngSize = points?.size ?: 0
            // 除最后一项外，记录各段在合并点列中的结束位置
            if (index < any.size - 1 && latLngSize > 0) {
                if (lengths.size != 0) {
                    latLngSize += lengths[lengths.size - 1]
                } else {
                    latLngSize -= 1
                }
                lengths.add(latLngSize)
            }
        }
        // The sink receives the colors with their segment boundaries first, then the border
        // colors, then the merged point list.
        sink.setColors(colors.toIntArray(), lengths.toIntArray())
        sink.setBorderColors(borderColors.toIntArray())
        sink.addPoints(latLngs)
        return ret.toString()
    }

    fun polylineIdToMap(id: String): Map<String, String> = mapOf("polylineId" to id)

    /**
     * Converts a Map<String, Object> object to a Polygon.
     *
     * @param any the object to be interpreted as a Polygon.
     */
    fun interpretPolygonOptions(any: Any, sink: PolygonProperties): String {
        // Every key except polygonId is optional, and points are converted from [lat, lng] pairs.
        // Settings are applied before the id check, so a missing id throws after the sink has
        // changed.
        val data = any as Map<String, Any>
        data["consumeTapEvents"]?.let { sink.setConsumeOnTap(it as Boolean) }
        data["geodesic"]?.let { sink.setClickable(it as Boolean) }
        data["visible"]?.let { sink.setVisible(it as Boolean) }
        data["fillColor"]?.let { sink.setFillColor((it as Number).toInt()) }
        data["strokeColor"]?.let { sink.setStrokeColor((it as Number).toInt()) }
        data["strokeWidth"]?.let { sink.setStrokeWidth((it as Number).toFloat()) }
        data["zIndex"]?.let { sink.setZIndex((it as Number).toFloat()) }
        data["points"]?.let { sink.setPoints(toLatLngList(it)) }
        val polygonId = data["polygonId"]?.toString()
        polygonId?.let { return polygonId } ?: throw IllegalArgumentException("polygonId was null")
    }

    fun polygonIdToMap(polygonId: String): Map<String, String> = mapOf("polygonId" to polygonId)

    /**
     * Converts a Map<String, Object> object to a Circle.
     *
     * @param any the object to be interpreted as a Circle.
     */
    fun interpretCircleOptions(any: Any, sink: CircleProperties): String {
        // Follows the polygon interpreter: optional style keys, center as a [lat, lng] pair and
        // radius as a Double, then the id is returned or an exception is thrown after the sink has
        // been updated.
        val data = any as Map<String, Any>
        data["consumeTapEvents"]?.let { sink.setConsumeOnTap(it as Boolean) }
        data["fillColor"]?.let { sink.setFillColor((it as Number).toInt()) }
        data["strokeColor"]?.let { sink.setStrokeColor((it as Number).toInt()) }
        data["visible"]?.let { sink.setVisible(it as Boolean) }
        data["strokeWidth"]?.let { sink.setStrokeWidth((it as Number).toFloat()) }
        data["zIndex"]?.let { sink.setZIndex((it as Number).toFloat()) }
        data["center"]?.let { sink.setCenter(toLatLng(it)) }
        data["radius"]?.let { sink.setRadius((it as Number).toDouble()) }
        val circleId = data["circleId"]?.toString()
        circleId?.let { return circleId } ?: throw IllegalArgumentException("circleId was null")
    }
}
