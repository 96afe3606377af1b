/*
 * Works on RemoteServicesCapabilityType values: it maps a list of capabilities or capability
 * states into an ArrayList, and for one type gives a string key or a string formatted with a
 * scheme.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Results come back as ArrayList, not a read-only view.
 */
public interface RemoteServicesMapper {

    ArrayList<RemoteServicesCapabilityType> mapCapabilities(List<RemoteServicesCapabilityType> remoteServicesCapabilityList);

    String getCapabilityKey(RemoteServicesCapabilityType type);

    ArrayList<RemoteServicesCapabilityType> mapCapabilityStates(List<RemoteServicesCapabilityType> remoteServicesCapabilityStateList);

    String formatCapability(String scheme, RemoteServicesCapabilityType capabilityType);
}
