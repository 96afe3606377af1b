// Stand-in for the Tencent Location SDK's TencentLocationListener: receives fixes (error 0 on
// success) and status changes of the SDK's sources.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
  void onLocationChanged(TencentLocation location, int error, String reason);

  void onStatusUpdate(String name, int status, String desc);
}
