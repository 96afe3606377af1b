package com.sysalio.connected.ui;

import com.sysalio.connected.ui.model.AddressInfo;

/**
 * Hands destinations to the head unit's navigation: an address, a position (optionally named) or
 * a point of interest.
 */
public interface NavigationManager {

    void navigateToAddress(AddressInfo addressInfo);

    void navigateToLocation(double latitude, double longitude);

    void navigateToLocation(double latitude, double longitude, String locationName);

    void navigateToPOI(String poiId);
}
