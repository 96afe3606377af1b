// Stand-in for the Tencent Location SDK's TencentLocation: one position fix and what the SDK knows
// of the place.
package com.tencent.map.geolocation;

public interface TencentLocation {
  double getLatitude();

  double getLongitude();

  double getAltitude();

  float getAccuracy();

  float getBearing();

  float getSpeed();

  long getTime();

  int getIndoorLocationType();

  String getNation();

  String getProvince();

  String getCity();

  String getCityCode();

  String getStreet();
}
