package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Input lists are raw, so element types are unchecked. Results come back as ArrayList, not a
 * read-only view.
 */
public interface RemoteServicesMapper {

    ArrayList mapCapabilities(List remoteServicesCapabilityList);

    String getCapabilityKey(RemoteServicesCapabilityType type);

    ArrayList mapCapabilityStates(List remoteServicesCapabilityStateList);

    String formatCapability(String locale, RemoteServicesCapabilityType capabilityType);
}
