/*
 * An immutable value that holds a latitude, a longitude and an integer heading, set once by a
 * constructor and returned unchanged by the Location getters.
 */
package com.sysalio.connected.car.app.feature.geolocation.data;

/**
 * Simple implementation of {@link Location}.
 */
public class SimpleLocation implements Location {

    private final double mLatitude;
    private final double mLongitude;
    private final int mHeading;

    /**
     * c'tor
     */
    public SimpleLocation(double latitude, double longitude) {
        // Delegates to the three-argument constructor with a heading of 0, so a location built
        // without a heading reports 0.
        this(latitude, longitude, 0);
    }

    /**
     * c'tor
     */
    public SimpleLocation(double latitude, double longitude, int heading) {
        mLatitude = latitude;
        mLongitude = longitude;
        mHeading = heading;
    }

    @Override
    public int getHeading() {
        return mHeading;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

}
