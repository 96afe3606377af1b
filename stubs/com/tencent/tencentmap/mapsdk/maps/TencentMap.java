// Stand-in for the Tencent Map SDK's TencentMap: the map of a MapView. No tiles are drawn and no
// touch is read; it keeps what the app sets (camera, zoom range, padding, map type, the markers,
// lines, polygons and circles added and removed, the listeners) and moves the camera on
// moveCamera/animateCamera at once, reporting each move to the camera listener. The perform*
// methods play the user: they call the listeners as a tap or gesture on the map would.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.view.View;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import java.util.ArrayList;
import java.util.List;

/**
 * setPadding, setIndoorEnabled, setBuilding3dEffectEnable, setMyLocationStyle and stopAnimation do
 * nothing in this stub. setLocationSource ignores its source and never calls activate, so no fix
 * reaches the map even with my-location enabled; the SDK activates the source and shows its fixes.
 * calculateZoomToSpanLevel ignores its overlays list. animateCamera calls onFinish at once and
 * never onCancel. The long-click, POI, polyline and polygon listeners are stored, but nothing here
 * calls them. performDrag sets the camera directly, so it skips the zoom clamp that moveCamera
 * applies.
 */
public final class TencentMap {
  private final View view;
  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private final List<Polyline> polylines = new ArrayList<>();
  private final List<Polygon> polygons = new ArrayList<>();
  private final List<Circle> circles = new ArrayList<>();
  private final List<TencentMapGestureListener> gestureListeners = new ArrayList<>();
  private int nextId;
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.39747), 10f, 0f, 0f);
  private int minZoomLevel = 3;
  private int maxZoomLevel = 20;
  private int mapType = 1000;
  private boolean trafficEnabled;
  private boolean myLocationEnabled;
  private OnMapClickListener onMapClickListener;
  private OnMapLongClickListener onMapLongClickListener;
  private OnMapPoiClickListener onMapPoiClickListener;
  private OnCameraChangeListener onCameraChangeListener;
  private OnMarkerClickListener onMarkerClickListener;
  private OnPolylineClickListener onPolylineClickListener;
  private OnPolygonClickListener onPolygonClickListener;
  private OnInfoWindowClickListener onInfoWindowClickListener;
  private InfoWindowAdapter infoWindowAdapter;

  TencentMap(View view) {
    this.view = view;
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition next = update.apply(this, cameraPosition);
    float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, next.zoom));
    cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    if (onCameraChangeListener != null) {
      onCameraChangeListener.onCameraChange(cameraPosition);
      onCameraChangeListener.onCameraChangeFinished(cameraPosition);
    }
  }

  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public void animateCamera(CameraUpdate update, CancelableCallback callback) {
    moveCamera(update);
    if (callback != null) {
      callback.onFinish();
    }
  }

  public void stopAnimation() {}

  /** The camera that shows all points within the view less the given padding, in pixels. */
  public CameraPosition calculateZoomToSpanLevel(
      List<Object> overlays, List<LatLng> points, int left, int right, int top, int bottom) {
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (LatLng point : points) {
      double[] world = Projection.world(point);
      minX = Math.min(minX, world[0]);
      maxX = Math.max(maxX, world[0]);
      minY = Math.min(minY, world[1]);
      maxY = Math.max(maxY, world[1]);
    }
    double width = Math.max(1, view.getWidth() - left - right);
    double height = Math.max(1, view.getHeight() - top - bottom);
    double zoom =
        Math.log(Math.min(width / Math.max(maxX - minX, 1e-9), height / Math.max(maxY - minY, 1e-9)))
            / Math.log(2);
    zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
    LatLng target = Projection.fromWorld((minX + maxX) / 2, (minY + maxY) / 2);
    return new CameraPosition(target, (float) zoom, cameraPosition.tilt, cameraPosition.bearing);
  }

  public Projection getProjection() {
    return new Projection(cameraPosition, view.getWidth(), view.getHeight());
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setMinZoomLevel(int level) {
    minZoomLevel = level;
  }

  public void setMaxZoomLevel(int level) {
    maxZoomLevel = level;
  }

  public int getMinZoomLevel() {
    return minZoomLevel;
  }

  public int getMaxZoomLevel() {
    return maxZoomLevel;
  }

  public void setPadding(int left, int top, int right, int bottom) {}

  public int getMapType() {
    return mapType;
  }

  public void setMapType(int mapType) {
    this.mapType = mapType;
  }

  public boolean isTrafficEnabled() {
    return trafficEnabled;
  }

  public void setTrafficEnabled(boolean enabled) {
    trafficEnabled = enabled;
  }

  public void setIndoorEnabled(boolean enabled) {}

  public void setBuilding3dEffectEnable(boolean enabled) {}

  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public void setLocationSource(LocationSource source) {}

  public void setMyLocationStyle(MyLocationStyle style) {}

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker("Marker" + nextId++, options, markers);
    markers.add(marker);
    return marker;
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = new Polyline("Polyline" + nextId++, options, polylines);
    polylines.add(polyline);
    return polyline;
  }

  public Polygon addPolygon(PolygonOptions options) {
    Polygon polygon = new Polygon("Polygon" + nextId++, options, polygons);
    polygons.add(polygon);
    return polygon;
  }

  public Circle addCircle(CircleOptions options) {
    Circle circle = new Circle("Circle" + nextId++, options, circles);
    circles.add(circle);
    return circle;
  }

  /** The markers, lines, polygons and circles now on the map. */
  public List<Marker> getMarkers() {
    return new ArrayList<>(markers);
  }

  public List<Polyline> getPolylines() {
    return new ArrayList<>(polylines);
  }

  public List<Polygon> getPolygons() {
    return new ArrayList<>(polygons);
  }

  public List<Circle> getCircles() {
    return new ArrayList<>(circles);
  }

  /** A snapshot of the view's size (blank: nothing is drawn). */
  public void snapshot(SnapshotReadyCallback callback, Bitmap.Config config) {
    callback.onSnapshotReady(
        Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), config));
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    onMapLongClickListener = listener;
  }

  public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
    onMapPoiClickListener = listener;
  }

  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    onCameraChangeListener = listener;
  }

  public void addTencentMapGestureListener(TencentMapGestureListener listener) {
    gestureListeners.add(listener);
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    onMarkerClickListener = listener;
  }

  public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    onPolylineClickListener = listener;
  }

  public void setOnPolygonClickListener(OnPolygonClickListener listener) {
    onPolygonClickListener = listener;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    onInfoWindowClickListener = listener;
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    infoWindowAdapter = adapter;
  }

  /** A tap on the map at latLng. */
  public void performClick(LatLng latLng) {
    if (onMapClickListener != null) {
      onMapClickListener.onMapClick(latLng);
    }
  }

  /** A tap on a marker; the SDK centres the camera on it when the listener does not consume it. */
  public void performMarkerClick(Marker marker) {
    if ((onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker))
        && markers.contains(marker)) {
      moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }
  }

  /** The view that the info window adapter gives for marker (null when it gives none). */
  public View infoWindowOf(Marker marker) {
    return infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
  }

  public void performInfoWindowClick(Marker marker) {
    if (onInfoWindowClickListener != null) {
      onInfoWindowClickListener.onInfoWindowClick(marker);
    }
  }

  /** A finger that goes down, drags the map by (dx, dy) pixels and lifts. */
  public void performDrag(float dx, float dy) {
    for (TencentMapGestureListener listener : new ArrayList<>(gestureListeners)) {
      listener.onDown(0f, 0f);
    }
    CameraPosition start = cameraPosition;
    cameraPosition = CameraUpdateFactory.scrollBy(-dx, -dy).apply(this, start);
    if (onCameraChangeListener != null) {
      onCameraChangeListener.onCameraChange(cameraPosition);
    }
    for (TencentMapGestureListener listener : new ArrayList<>(gestureListeners)) {
      listener.onScroll(dx, dy);
      listener.onUp(dx, dy);
    }
    if (onCameraChangeListener != null) {
      onCameraChangeListener.onCameraChangeFinished(cameraPosition);
    }
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng latLng);
  }

  public interface OnMapPoiClickListener {
    void onClicked(MapPoi poi);
  }

  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);

    void onCameraChangeFinished(CameraPosition position);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnPolylineClickListener {
    void onPolylineClick(Polyline polyline, LatLng latLng);
  }

  public interface OnPolygonClickListener {
    void onPolygonClick(Polygon polygon, LatLng latLng);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);

    void onInfoWindowClickLocation(int width, int height, int x, int y);
  }

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface CancelableCallback {
    void onFinish();

    void onCancel();
  }

  public interface SnapshotReadyCallback {
    void onSnapshotReady(Bitmap snapshot);
  }
}
