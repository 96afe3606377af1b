package com.sysalio.connected.car.app.feature.geolocation.data;

/**
 * A geographic position with a heading.
 */
public interface Location {

    int getHeading();

    double getLatitude();

    double getLongitude();
}
