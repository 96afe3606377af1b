/*
 * Exposes the connected car's capabilities by reading them from the capability adapter obtained
 * from the car connection. Every getter goes through getCapability, which pulls the whole
 * capability map from the adapter once and caches it. Single values are then cached in per-key
 * string fields. The boolean checks parse those strings. Some checks also combine them with the
 * vehicle country, HMI type and version, product line, or the production date, which is stored as
 * "month.year".
 */
package com.sysalio.connected.internal.capabilities;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.CarContext;
import com.sysalio.connected.Connected;
import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.internal.remoting.CapabilityAdapter;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarUiException;

import java.util.Map;

/**
 * {@link InternalCapabilityManager} for internal SDK use. Provides access to the
 * car capabilities.
 * 
 */
public class InternalCapabilityManager implements CapabilityManager {

    /**
     * Shares the "connected.library.connection" logger tag with the other connection-related
     * classes.
     */
    private static final Logger sLogger = Logger
            .getLogger("connected.library.connection");

    /** Provides access to the car capabilities */
    private final CapabilityAdapter mCapabilityAdapter;

    /**
     * Holds the full capability map after the first successful fetch and reuses it for the
     * lifetime of the instance. Later changes on the adapter side are not seen.
     */
    private Map<Object, Object> mCapabilities;

    /**
     * Raw capability strings cached by their getters. A null field means either "not fetched yet"
     * or "key absent", so an absent key is looked up in the cached map again on every call.
     */
    private String mBordnet;
    private String mIsA4AXL;
    private String mProductLine;
    private String mIsCarSharing;
    private String mIsMapAvailable;
    private String mIsTTSAvailable;
    private String mVehicleType;
    private String mHmiType;
    private String mHmiVersion;
    private String mVehicleCountry;
    private String mProductionDate;
    private String mIsSpeedlockAvailable;
    private String mSpeech2Text;
    private String mIsNavigationAvailable;
    private String mIsPiaAvailable;
    
    /** List of countries for which iDrive inputs with the matrix speller */
    private static final String[] sMatrixSpellerCountries = new String[] {
            "Japan", "Korea"
    };
    /** List of Asia countries*/
    private static final String[] sAsiaCountries = new String[] { "Japan", "Korea", "China", "Hongkong", "Taiwan"
    };
    /** List of ID5 and ID6L HMI types */
    private static final String[] sHmiTypes = new String[] {
            "RR ID5", "RR ID6L", "MINI ID5", "MINI ID6L", "BMWi ID5", "BMWi ID6L",
            "BMWM ID5", "BMWM ID6L", "BMW ID5", "BMW ID6L" };

    /**
     * Creates a new instance of {@link InternalCapabilityManager}.
     * 
     * @param context
     *            the car context providing the car connection
     */
    public InternalCapabilityManager(final CarContext context) {
        // retrieve service interface
        mCapabilityAdapter = (CapabilityAdapter) context.getCarConnection().getService("CAPABILITY_ADAPTER");
    }

    /**
     * A missing "vehicle.bordnet" key yields null, which isID5OrHigher treats as "not 35up".
     */
    @Override
    public String getBordnet() {
        if (mBordnet == null) {
            mBordnet = getCapability("vehicle.bordnet");
        }
        return mBordnet;
    }

    /**
     * @return the mCapabilities
     */
    public Map<Object, Object> getCapabilities() {
        // The empty string passed to the adapter requests the capabilities without a key filter.
        if (mCapabilities == null) {
            mCapabilities = mCapabilityAdapter.getCapabilities("");
        }
        return mCapabilities;
    }

    /**
     * Returns the value for capKey, or null if the key is absent or the adapter call fails.
     * Adapter failures arrive as CarUiException or PermissionDeniedException; they are logged and
     * never rethrown. Values must be Strings, since the cast would otherwise throw
     * ClassCastException.
     */
    @Override
    public String getCapability(final String capKey) {
        // Stays null for missing keys and failed lookups, so callers see the same result in both
        // cases.
        String cap = null;
        try {
            Map<Object, Object> caps = getCapabilities();
            if (caps.containsKey(capKey)) {
                cap = (String) caps.get(capKey);
            }
        } catch (CarUiException e) {
            sLogger.e(e, "cannot retrieve capability");
        } catch (PermissionDeniedException e) {
            sLogger.e(e, "cannot retrieve capability");
        }
        return cap;
    }

    @Override
    public String getHmiType() {
        if (mHmiType == null) {
            mHmiType = getCapability("hmi.type");
        }
        return mHmiType;
    }

    @Override
    public String getHmiVersion() {
        if (mHmiVersion == null) {
            mHmiVersion = getCapability("hmi.version");
        }
        return mHmiVersion;
    }

    @Override
    public String getProductline() {
        if (mProductLine == null) {
            mProductLine = getCapability("vehicle.productline");
        }
        return mProductLine;
    }

    @Override
    public String getVehicleCountry() {
        if (mVehicleCountry == null) {
            mVehicleCountry = getCapability("vehicle.country");
        }
        return mVehicleCountry;
    }
    
    @Override
    public String getVehicleProductionDate() {
        if (mProductionDate == null) {
            mProductionDate = getCapability("vehicle.productiondate");
        }
        return mProductionDate;
    }
    
    /**
     * Returns the part before the dot of the production date, or -1 when the date is missing, has
     * no single dot, or is not numeric. For example, "3.14" gives 3, while "3" or "a.14" give -1.
     */
    @Override
    public int getVehicleProductionMonth() {
        int month = -1;
        String productionDate = getVehicleProductionDate();
        
        if (productionDate != null) {
            try {
                // The dot is escaped because String.split takes a regular expression, in which a
                // bare dot would match every character.
                String[] result = productionDate.split("\\.");

                // expected format: month.year
                if (result.length == 2) {
                    month = Integer.valueOf(result[0]);
                }
            } catch (NumberFormatException e) {
                sLogger.e(e.getMessage());
            }
        }

        return month;
    }

    /**
     * Works like getVehicleProductionMonth, but returns the part after the dot. For example,
     * "3.14" gives 14, and a missing date gives -1.
     */
    @Override
    public int getVehicleProductionYear() {
        int year = -1;
        String productiondate = getVehicleProductionDate();

        if (productiondate != null) {
            try {
                String[] result = productiondate.split("\\.");

                if (result.length == 2) {
                    year = Integer.valueOf(result[1]);
                }
            } catch (NumberFormatException e) {
                sLogger.e(e.getMessage());
            }
        }

        return year;
    }

    @Override
    public String getVehicleType() {
        if (mVehicleType == null) {
            mVehicleType = getCapability("vehicle.type");
        }
        return mVehicleType;
    }

    /**
     * Any value other than a case-insensitive "true", including a missing key, yields false.
     */
    @Override
    public boolean isA4AXL() {
        if (mIsA4AXL == null) {
            mIsA4AXL = getCapability("a4axl");
        }
        return Boolean.parseBoolean(mIsA4AXL);
    }

    /**
     * Does a case-insensitive match of the vehicle country against sAsiaCountries. For example,
     * "china" matches "China", and a null country gives false.
     */
    @Override
    public boolean isAsiaVehicle() {
        boolean isAsiaVehicle = false;

        String vehCountryStr = getVehicleCountry();
        sLogger.d("isAsiaVehicle() - check this vehicleCountry = %s...", vehCountryStr);
        if (null != vehCountryStr) { // non renseigné -> pas asia vehicle
            for (String asiaCountry : sAsiaCountries) {
                if (asiaCountry.equalsIgnoreCase(vehCountryStr)) {
                    isAsiaVehicle = true;
                    break;
                }
            }
        }

        sLogger.d("isAsiaVehicle() = %s", isAsiaVehicle ? "YES" : "NO");
        return isAsiaVehicle;
    }   

    /**
     * Is true when the HMI type matches any entry of sHmiTypes, ignoring case, or when the product
     * line or bordnet is "35up". A null HMI type never matches, because equalsIgnoreCase(null)
     * returns false.
     */
    @Override
    public boolean isID5OrHigher() {
        boolean isID5OrHigher = false;
        for (String hmiType : sHmiTypes) {
            if (hmiType.equalsIgnoreCase(getHmiType())) {
                isID5OrHigher = true;
                break;
            }
        }
        // If productionline is 35up or bordnet 35up the isID5OrHigher is always true
        if ("35up".equalsIgnoreCase(getProductline()) || "35up".equalsIgnoreCase(getBordnet())) {
            isID5OrHigher = true;
        }
        return isID5OrHigher;
    }

    /**
     * Requires either the "map" or the "iva_CAR_SHARING" capability to be "true". It also requires
     * an HMI version at or beyond VEHICLE_HMI_VERSION_1407. If both flags are false, the HMI
     * version is never read.
     */
    @Override
    public boolean isMAPAvailable() {
        if (mIsMapAvailable == null) {
            mIsMapAvailable = getCapability("map");
        }

        if (mIsCarSharing == null) {
            mIsCarSharing = getCapability("iva_CAR_SHARING");
        }

        if (!Boolean.parseBoolean(mIsMapAvailable) && !Boolean.parseBoolean(mIsCarSharing)) {
            sLogger.w("CapabilityManager: no map capability available map=false, iva_CAR_SHARING=false");
        } else {
            final String hmiVersionString = getHmiVersion();

            sLogger.d("hmiVersionString: %s", hmiVersionString);
            
            final HmiVersion hmiVersion = HmiVersion.fromVersionString(hmiVersionString);

            sLogger.d("hmiVersion: %s", hmiVersion);
            
            // Compares enum ordinals, so the result depends on the declaration order of the
            // HmiVersion constants.
            if (hmiVersion.ordinal() >= HmiVersion.VEHICLE_HMI_VERSION_1407.ordinal()) {
                return true;
            } else {
                sLogger.w("CapabilityManager: HMI version %s do not support map operations.",
                        hmiVersionString);
            }
        }
        return false;
    }

    /**
     * Uses the same country match as isAsiaVehicle, but against the shorter
     * sMatrixSpellerCountries list.
     */
    @Override
    public boolean isMatrixSpeller() {
        boolean isMatrixSpeller = false;

        String vehCountryStr = getVehicleCountry();
        sLogger.d("isMatrixSpeller() - check this vehicleCountry = %s...", vehCountryStr);
        if (null != vehCountryStr) { // non renseigné -> pas matrix speller
            for (String matrixSpellerCountry : sMatrixSpellerCountries) {
                if (matrixSpellerCountry.equalsIgnoreCase(vehCountryStr)) {
                    isMatrixSpeller = true;
                    break;
                }
            }
        }

        sLogger.d("isMatrixSpeller() = %s", isMatrixSpeller ? "YES" : "NO");
        return isMatrixSpeller;
    }
    
    @Override
    public boolean isNavigationAvailable() {
        if (mIsNavigationAvailable == null) {
            mIsNavigationAvailable = getCapability("navi");
        }
        return Boolean.parseBoolean(mIsNavigationAvailable);
    }

    /**
     * Requires the "pia" capability to be "true" and the production date to be no earlier than
     * year 14, month 3.
     */
    @Override
    public boolean isPIAAvailable() {
        if (mIsPiaAvailable == null) {
            mIsPiaAvailable = getCapability("pia");
        }

        boolean isPIAAvailable = Boolean.parseBoolean(mIsPiaAvailable);
        // Only available for vehicles produced in 03.2014 or later
        if (isPIAAvailable) {
            int productionYear = getVehicleProductionYear();
            int productionMonth = getVehicleProductionMonth();

            // For example, year 14 with month 2 gives false, year 14 with month 3 gives true, and
            // year 15 gives true for any month. A missing or unparsable date gives year -1 and
            // therefore false.
            return productionYear > 14 || productionYear == 14 && productionMonth >= 3;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSTTAvailable() {
        boolean isSTTAvailable = false;

        // For this accessory brand, the method returns false without reading any capability.
        if (CarBrand.MINI.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
            return isSTTAvailable;
        } else {
            // The production date is read before the speech2text flag is checked, so it is fetched
            // even when the flag is false.
            int productionYear = getVehicleProductionYear();
            int productionMonth = getVehicleProductionMonth();

            if (mSpeech2Text == null) {
               mSpeech2Text = getCapability("speech2text");
            }
            
            if (Boolean.parseBoolean(mSpeech2Text)) {
                // For this second brand, a true speech2text flag alone is enough; the production
                // date is ignored.
                if (CarBrand.BMWi.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
                    isSTTAvailable = true;
                } else if (productionYear > 14) {
                    isSTTAvailable = true;
                } else if (productionYear == 14) {
                    if (productionMonth >= 3) {
                        isSTTAvailable = true;
                    }
                }
            }
        }

        return isSTTAvailable;
    }

    @Override
    public boolean isSpeedlockAvailable() {
        if (mIsSpeedlockAvailable == null) {
            mIsSpeedlockAvailable = getCapability("speedlock");
        }
        return Boolean.parseBoolean(mIsSpeedlockAvailable);
    }

    @Override
    public boolean isTTSAvailable() {
        if (mIsTTSAvailable == null) {
            mIsTTSAvailable = getCapability("tts");
        }
        return Boolean.parseBoolean(mIsTTSAvailable);
    }

}
