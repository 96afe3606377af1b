// Stand-in for the Tencent Location SDK's TencentLocationManager. The SDK fuses GPS, Wi-Fi and
// cell data with Tencent's location cloud; here the fixes come from the device's own
// android.location.LocationManager (GPS when the request allows it, and the network provider),
// passed on as TencentLocation with error 0. The place names that the cloud would add are empty.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TencentLocationManager {
  private static TencentLocationManager instance;
  private static boolean userAgreePrivacy;

  private final LocationManager locationManager;
  private final Map<TencentLocationListener, List<LocationListener>> registered = new HashMap<>();
  private String deviceId;

  private TencentLocationManager(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public static synchronized TencentLocationManager getInstance(Context context) {
    if (instance == null) {
      instance = new TencentLocationManager(context.getApplicationContext());
    }
    return instance;
  }

  public static void setUserAgreePrivacy(boolean agree) {
    userAgreePrivacy = agree;
  }

  public void setDeviceID(Context context, String deviceId) {
    this.deviceId = deviceId;
  }

  /** Sends every fix to listener until removeUpdates; 0 when the request was taken. */
  public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
    return request(request, listener, Looper.getMainLooper(), false);
  }

  /** Sends the next fix to listener once, on looper. */
  public int requestSingleFreshLocation(
      TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
    return request(request, listener, looper, true);
  }

  /** Stops the fixes to listener, or to every listener when it is null. */
  public void removeUpdates(TencentLocationListener listener) {
    List<TencentLocationListener> listeners =
        listener == null ? new ArrayList<>(registered.keySet()) : List.of(listener);
    for (TencentLocationListener each : listeners) {
      List<LocationListener> sources = registered.remove(each);
      if (sources != null) {
        for (LocationListener source : sources) {
          locationManager.removeUpdates(source);
        }
      }
    }
  }

  private int request(
      TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean once) {
    List<String> providers = new ArrayList<>();
    if (request == null || request.isAllowGPS()) {
      providers.add(LocationManager.GPS_PROVIDER);
    }
    providers.add(LocationManager.NETWORK_PROVIDER);
    long interval = request == null ? 0 : request.getInterval();
    List<LocationListener> sources = registered.computeIfAbsent(listener, l -> new ArrayList<>());
    List<LocationListener> own = new ArrayList<>();
    for (String provider : providers) {
      LocationListener source =
          new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
              if (once) { // ends this request only; the listener's continuous updates go on
                for (LocationListener each : own) {
                  locationManager.removeUpdates(each);
                }
                sources.removeAll(own);
              }
              listener.onLocationChanged(new Fix(location), 0, "");
            }
          };
      sources.add(source);
      own.add(source);
      locationManager.requestLocationUpdates(provider, interval, 0f, source, looper);
    }
    return 0;
  }

  private static final class Fix implements TencentLocation {
    private final Location location;

    Fix(Location location) {
      this.location = location;
    }

    @Override
    public double getLatitude() {
      return location.getLatitude();
    }

    @Override
    public double getLongitude() {
      return location.getLongitude();
    }

    @Override
    public double getAltitude() {
      return location.getAltitude();
    }

    @Override
    public float getAccuracy() {
      return location.getAccuracy();
    }

    @Override
    public float getBearing() {
      return location.getBearing();
    }

    @Override
    public float getSpeed() {
      return location.getSpeed();
    }

    @Override
    public long getTime() {
      return location.getTime();
    }

    @Override
    public int getIndoorLocationType() {
      return -1;
    }

    @Override
    public String getNation() {
      return "";
    }

    @Override
    public String getProvince() {
      return "";
    }

    @Override
    public String getCity() {
      return "";
    }

    @Override
    public String getCityCode() {
      return "";
    }

    @Override
    public String getStreet() {
      return "";
    }
  }
}
