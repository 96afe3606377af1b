/*
 * Turns each navigation request (a street address, coordinates with or without a name, or a POI
 * id) into a string with RhmiHelper. It then hands that string to the owning InternalApplication
 * as a NAVIGATE action event, so all four entry points share the same path.
 */
package com.sysalio.connected.internal.ui;

import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.internal.ui.util.RhmiHelper;
import com.sysalio.connected.ui.NavigationManager;
import com.sysalio.connected.ui.model.AddressInfo;

/**
 * Internal implementation of the {@link NavigationManager} interface.
 *
 */
public class InternalNavigationManager implements NavigationManager {
    /**
     * Application that receives every NAVIGATE event; it is set once in the constructor and never
     * replaced.
     */
    private final InternalApplication mInternalApplication;

    /**
     * Constructor.
     *
     * @param internalApp
     *            The instance of InternalApplication
     */
    public InternalNavigationManager(InternalApplication internalApp) {
        mInternalApplication = internalApp;
    }

    @Override
    public final void navigateToAddress(AddressInfo addressInfo) {
        mInternalApplication.triggerActionEvent(ActionType.NAVIGATE,
                RhmiHelper.addressInfoToString(addressInfo));
    }

    @Override
    public final void navigateToLocation(double latitude, double longitude) {
        mInternalApplication.triggerActionEvent(ActionType.NAVIGATE,
                RhmiHelper.locationToString(latitude, longitude));
    }

    @Override
    public final void navigateToPOI(String poiId) {
        mInternalApplication.triggerActionEvent(ActionType.NAVIGATE,
                RhmiHelper.poiToString(poiId));
    }

    /**
     * Unlike the other overloads this one is not final, so subclasses may change how named
     * locations are sent.
     */
    @Override
    public void navigateToLocation(double latitude, double longitude,
            String locationName) {
        mInternalApplication.triggerActionEvent(ActionType.NAVIGATE,
                RhmiHelper.locationToString(latitude, longitude, locationName));
    }

}
