// Stand-in for the Tencent Location SDK's TencentLocationRequest: how often and how a position is
// asked for.
package com.tencent.map.geolocation;

/**
 * Chained builder: interval starts at 5000 and GPS on; the request level and direction are stored
 * but never read.
 */
public final class TencentLocationRequest {
  private long interval = 5000;
  private int requestLevel;
  private boolean allowGps = true;
  private boolean allowDirection;

  private TencentLocationRequest() {}

  public static TencentLocationRequest create() {
    return new TencentLocationRequest();
  }

  public TencentLocationRequest setInterval(long interval) {
    this.interval = interval;
    return this;
  }

  public long getInterval() {
    return interval;
  }

  public TencentLocationRequest setRequestLevel(int requestLevel) {
    this.requestLevel = requestLevel;
    return this;
  }

  public TencentLocationRequest setAllowGPS(boolean allowGps) {
    this.allowGps = allowGps;
    return this;
  }

  public boolean isAllowGPS() {
    return allowGps;
  }

  public TencentLocationRequest setAllowDirection(boolean allowDirection) {
    this.allowDirection = allowDirection;
    return this;
  }
}
