package com.sysalio.connected.core.car;

import com.sysalio.connected.car.CarData;
import com.sysalio.connected.internal.car.InternalCarDataManager;
import com.sysalio.connected.car.util.Logger;

import java.util.HashMap;

/**
 * An object of this class holds a list of CDS properties.
 */
public class ObservationList extends HashMap<String, CdsProperty> {

    private static final String CDS_REPLAYER_STATUS_OFF = "{\"replaying\":0}";
    private static final long serialVersionUID = 1L;

    @Override
    public synchronized CdsProperty put(String key, CdsProperty property) {
        sLogger.v("put(%s, %s)", key, property.lastKnownValue);

        if (mCdsManager != null) {
            if (containsKey(key)) {
                if (property.interval < get(key).interval) {
                    mCdsManager.removeRawListener(property.name);
                    mCdsManager.addRawListener(property.name, property.interval);
                }
                property.lastKnownValue = get(key).lastKnownValue;
            } else {
                mCdsManager.addRawListener(property.name, property.interval);
            }
        }
        // Without a data manager, entries are only stored and no listener is registered.
        return super.put(key, property);
    }

    @Override
    public synchronized CdsProperty remove(Object key) {
        sLogger.v("remove(%s)", (String) key);

        // The raw listener is removed before the entry, using the stored property's name.
        CdsProperty cdsProperty = get(key);
        if (cdsProperty != null) {
            if (mCdsManager != null) {
                mCdsManager.removeRawListener(cdsProperty.name);
            }
        }
        return super.remove(key);
    }


    private static final Logger sLogger = Logger.getLogger("connected.core.car");


    private InternalCarDataManager mCdsManager;

    /**
     * Create a new ObservationList instance.
     */
    public ObservationList(InternalCarDataManager carDataManager) {
        sLogger.v("ObservationList()");
        mCdsManager = carDataManager;

        // the replayer status is always present, initially "not replaying"
        CdsProperty cdsProperty =
                new CdsProperty(CarData.toName(CarData.REPLAYING_STATUS), 1000);
        cdsProperty.lastKnownValue = CDS_REPLAYER_STATUS_OFF;
        // Calls super.put to bypass the override, so the "replaying" entry registers no raw
        // listener.
        super.put("replaying", cdsProperty);
    }

    private void updateProperty(String propertyName, String value) {
        CdsProperty cdsProperty = get(propertyName);
        if (cdsProperty != null) {
            sLogger.v("updateProperty(%s, %s)", propertyName, value);
            cdsProperty.lastKnownValue = value;
        } else {
            sLogger.v("updateProperty(%s) - key not found", propertyName);
            // Unknown names are added with interval 1000 through put, which registers a listener
            // when a manager is set.
            cdsProperty = new CdsProperty(propertyName, 1000);
            cdsProperty.lastKnownValue = value;
            put(propertyName, cdsProperty);
            sLogger.v("key %s added - updateProperty(%s, %s)", propertyName, propertyName, value);
        }
    }

    @Override
    public synchronized void clear() {
        // Iterates a copy because remove changes the map. Each removal goes through the override
        // so that listeners are unregistered, and the "replaying" entry is removed too. The car
        // application's termination clears the list on the main thread while the car thread may
        // still add to it, so changes hold the list's lock.
        for (String key : ((HashMap<String, CdsProperty>) clone()).keySet()) {
            remove(key);
        }
    }

    /**
     * Return the last known value of a certain CDS property.
     *
     * @param name the name of the CDS property
     *
     * @return the last known value of the CDS property
     */
    public String getLastKnownValue(String name) {
        CdsProperty x = get(name);
        if (x != null) {
            return x.lastKnownValue;
        }

        // Unknown names yield null.
        return null;
    }

    public void setDataManager(InternalCarDataManager carDataManager) {
        mCdsManager = carDataManager;
    }

    /**
     * Update the value of an element in the observation list.
     *
     * @param name the name of the CDS property
     * @param value the new value of the CDS property
     */
    public void updateValue(String name, String value) {
        sLogger.v("updateValue(%s, %s)", name, value);
        updateProperty(name, value);
    }
}
