package com.sysalio.connected;

import java.util.List;

/**
 * Told by {@link CarApplicationStore} when the set of installed car applications changed.
 */
public interface OnInstalledAppsChangedListener {

    void OnInstalledAppsChanged(List<CarApplicationModel> installedApps);
}
