package com.sysalio.connected.util.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sysalio.connected.car.data.VehicleLanguage;
import com.sysalio.connected.car.data.VehicleType;
import com.sysalio.connected.car.data.VehicleUnits;
import com.sysalio.connected.internal.car.Unit;
import com.sysalio.connected.internal.car.Unit.Consumption;
import com.sysalio.connected.internal.car.Unit.ElectricConsumption;
import com.sysalio.connected.internal.car.Unit.Fuel;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.util.R;
import com.sysalio.connected.util.cache.Cache;
import com.sysalio.connected.util.cache.TwoLevelLruCacheSerializable;
import com.sysalio.connected.util.conversion.LanguageCodeHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formats vehicle values (distance, fuel, consumption, temperature, dates) in the units and
 * language last stored for the vehicle. Values are kept in static fields and persisted in a shared
 * cache, so they apply to the whole process.
 */
public class LocalizationManager {
	
    private static final Logger sLogger = Logger.getLogger(LocalizationManager.class
            .getSimpleName());
	
	/**
	 * No integer digit is required, so 0.5 formats as ".5" and 1234.56 as "1,234.6". Separators
	 * follow the default locale.
	 */
	public static final DecimalFormat FORMAT_FUEL_WITH_1_COMMA = new DecimalFormat(",###.0");
	
	public static final DecimalFormat FORMAT_FUEL_WITHOUT_COMMA = new DecimalFormat(",###");
	
    private static final String KEY_CONNECTED_UTIL_CACHE = "connected.util.cache";
    private static final int APP_VERSION = 1;
   
    private static final String KEY_CONNECTED_UTIL_ISO_COUNTRYCODE = "connected.util.iso.countrycode";
   
    private static final String KEY_CONNECTED_UTIL_VEHICLE_UNITS = "connected.util.vehicle.units";
   
    private static final String NONE = "NONE";

    private static final String ONLINESEARCH = "onlinesearch";
   
    private static volatile VehicleUnits sVehicleUnits;
 
    private static final String KEY_CONNECTED_UTIL_VEHICLE_TYPE = "connected.util.vehicle.type";
 
    private static final String KEY_CONNECTED_UTIL_VEHICLE_LANGUAGE = "connected.util.vehicle.language";
 
    private static VehicleLanguage sVehicleLanguage;

    private static volatile VehicleType sVehicleType;

    private static final VehicleLanguage DEFAULT_VEHICLE_LANGUAGE = VehicleLanguage.EN_UK;
 
    private static final String DEFAULT_LANGUAGE_STRING = "en-UK";
    
    /** Contains the values, which will show rich map data **/
    private static final List<String> ALLOWED_COUNTRIES = Collections
            .unmodifiableList(Arrays.asList("AT", "DE", "FR", "IT", "KW", "NL", "UAE", "AE", "UK", "GB", "CA",
                    "US", "BE", "CH", "CZ", "DK", "ES", "IE", "LU", "NO", "PL", "PT", "SE", "JP",
                    "HK", "MO", "AU", "NZ", "KR", "SG", "TR", "TW", "RU", "ZA", "BR", "MX", "IN"));
    
    /** Contains the values, which will show rich map data **/
    private static final List<String> ALLOWED_NOKIA_COUNTRIES = Collections
    		.unmodifiableList(Arrays.asList("AT", "BE", "CA", "GB", "UK", "US", "DE", "DK", "ES",
    				"FR", "IT", "NL", "SE"));
    
    /**
     * Enum singleton that holds the one shared cache. getCache creates the cache lazily; until
     * then mMemory stays null.
     */
    public enum CACHE {
    	  INSTANCE;

    	    private volatile Cache<String, Serializable> mMemory;

    	    private CACHE() {
    	    		mMemory = null;
    	        }
    }

	/**
   * Convert a distance in the current default locale to the correct vehicle particular units.
   * 
   * @param distance
   *          The distance in locale units. Method expects a normalized (meter) distance.
   * @param type
   *		  define which decimalformat is used.
   * @param context
   *          the android context
   * @return the distance in the vehicle or locale distance unit
   */
  public static String getLocationBasedDistance(double distance, int type, Context context) {
    // DistanceHelper keeps the unit in shared state, so it is refreshed from the vehicle units
    // before every conversion.
    DistanceHelper.setIsDistanceUnitMiles(isDistanceInMiles(context));
    return DistanceHelper.getLocationBasedDistance(distance, type, context);
  }
  
  /**
   * Convert a tankrange into the correct vehicle particular units.
   *
   * @param fuel
   * 	The fuel amount in normalized units.
   * @param form
   * 	the format used for the converted value
   * @param context
   *     an android context
   * @return the converted value with the fuel unit appended
   */
  public static String getLocationBasedTankRange(Context context, double fuel, DecimalFormat form) {
  	  Fuel fuelUnit = getVehicleUnits(context).fuel;
  	  if (fuelUnit == null) {
  		  fuelUnit = VehicleUnits.DEFAULT.fuel;
  	  }
  	  double tankrange = fuelUnit.convert(fuel);
  	  return form.format(tankrange) + getFuelUnitAppendix(context, fuelUnit);
    }

  /**
   * Convert a distance in the current default locale to the correct vehicle particular units.
   * 
   * @param distance
   *          The distance in locale units. Method expects a normalized (meter) distance.
   * @param context
   *          the android context
   * @return the distance in the vehicle or locale distance unit
   */
  public static String getLocationBasedDistance(double distance, Context context) {
	    DistanceHelper.setIsDistanceUnitMiles(isDistanceInMiles(context));
	    return DistanceHelper.getLocationBasedDistance(distance, context);
  }
  
  /**
   * Convert a tankrange in the current default locale to the correct vehicle particular units.
   * The fuel unit is derived from the consumption unit when one is set.
   * 
   * @param fuel
   *          The fuel amount in normalized units.
   * @param context
   *          the android context
   * @return the converted value with the fuel unit appended
   */
  public static String getLocationBasedTankRange(Context context, double fuel) {
	  // Whole numbers with grouping, e.g. 1234.6 -> "1,235".
	  DecimalFormat format = new DecimalFormat(",###");
	  Fuel fuelUnit = getVehicleUnits(context).fuel;
	  Consumption consUnit = getVehicleUnits(context).consumption;
	  double tankrange = 0;
	  // A known consumption unit decides the volume unit, so range and consumption use the same
	  // system. For example, MPG_UK gives UK gallons even if a different fuel unit is stored. The
	  // stored fuel unit, or DEFAULT, is used only when no consumption unit is set.
	  if (consUnit != null) {
		  sLogger.d("Consumption %s", consUnit.toString());
		  if (consUnit.equals(Consumption.L_PER_100KM) || consUnit.equals(Consumption.KM_PER_L)) {
			  fuelUnit = Fuel.LITERS;
		  } else if (consUnit.equals(Consumption.MPG_UK)) {
			  fuelUnit = Fuel.GALONS_UK;
		  } else if (consUnit.equals(Consumption.MPG_US)) {
			  fuelUnit = Fuel.GALONS_US;
		  } 
	  } else {
		  if (fuelUnit == null) {
			  fuelUnit = VehicleUnits.DEFAULT.fuel;
		  }
		  sLogger.d("fuelUnit %s", fuelUnit);
	  }
	  
	  tankrange = fuelUnit.convert(fuel);
	  return format.format(tankrange) + getFuelUnitAppendix(context, fuelUnit);
  }
  
  /**
 * Convert a distance in the current default locale to the correct vehicle particular units.
 * 
 * @param distance
 *          The distance in locale units. Method expects a normalized (meter) distance.
 * @param context
 *          the android context
 * @return the distance in the vehicle or locale distance unit
 */
public static String getShortLocationBasedDistance(double distance, Context context) {
	DistanceHelper.setIsDistanceUnitMiles(isDistanceInMiles(context));
	return DistanceHelper.getShortLocationBasedDistance(distance, context);
}

  /**
   * Convert a temperate unit to the correct unit from the current context.
   * 
   * @param temperatureValue
   *          The temperature value in degrees celcius. Method expects a normalized (celcius)
   *          temperatucre value.
   * @param context
   *          the android context
   * @return the temperature value in locale or car unit
   */
  public static String getTemperature(double temperatureValue, Context context) {
	Unit.Temperature temperatureUnit = LocalizationManager.getVehicleUnits(context).temperature;
    if (temperatureUnit == null) { 
        temperatureUnit = VehicleUnits.DEFAULT.temperature;
    }
    // TemperatureHelper keeps the unit in a static flag. It is set on every call so the result
    // follows the current vehicle units.
    TemperatureHelper.setIsTemperatureInDegreesCelsius(temperatureUnit.equals(Unit.Temperature.CELSIUS));
    return TemperatureHelper.getLocationBasedTemperature(temperatureValue, context);
  }
  
  /**
   * Convert a consumption value to the correct unit from the current context.
   * 
   * @param cons
   * 		The consumtion value. Method expects a normalized 
   * 		consumption value.
   * @param context
   *          the android context
   */
  public static String getLocationBasedConsumptionString(Context context, double cons) {
      double consumption = 0;
      Consumption unit = LocalizationManager.getVehicleUnits(context).consumption;
      if (unit == null) {
    	  unit = VehicleUnits.DEFAULT.consumption;
      }
      consumption = getLocationBasedConsumptionValue(context, cons);
      String result = "";
      // A converted value of exactly 0 is shown as "-" with no unit, instead of ".0" plus the
      // unit.
      if (consumption == 0) {
    	  result = "-";
      } else {
    	  result = FORMAT_FUEL_WITH_1_COMMA.format(consumption) 
        		  + getLocationBasedConsumptionAppendix(context);
      }
      return result;
  }
  
  /**
   * Convert a consumption value to the correct unit from the current context.
   * 
   * @param cons
   * 		The consumtion value. Method expects a normalized 
   * 		consumption value.
   * @param context
   *          the android context
   */
  public static double getLocationBasedConsumptionValue(Context context, double cons) {
      double consumption = 0;
      // Picks the electric or fuel consumption unit by vehicle type. Each is replaced by the
      // DEFAULT field when the stored units leave it null.
      if (isElectricalVehicle(context)) {
    	  ElectricConsumption unit = LocalizationManager.getVehicleUnits(context).electricConsumption;
    	  if (unit == null) {
        	  unit = VehicleUnits.DEFAULT.electricConsumption;
          }
    	  consumption = unit.convert(cons);
      } else {
	      Consumption unit = LocalizationManager.getVehicleUnits(context).consumption;
	      if (unit == null) { 
	    	  unit = VehicleUnits.DEFAULT.consumption;
	      }
	      consumption = unit.convert(cons);
      }
      return consumption;
  }
  
  public static String getLocationBasedConsumptionAppendix(Context context) {
	  String appendix = " ";
	  // Electric vehicles take the appendix from the electric unit. If that unit is null the
	  // result stays " ". The resource string replaces the initial " " rather than being appended
	  // to it.
	  if (isElectricalVehicle(context)) {
		ElectricConsumption consTemperatureUnit = LocalizationManager.getVehicleUnits(context).electricConsumption;
		ElectricConsumption unit;
		if (consTemperatureUnit != null) {
			unit = consTemperatureUnit; 
			switch (unit) {
				case KWH_100KM:
					appendix = context.getResources().getString(
							R.string.SID_CE_UNIT_CONSUMPTION_KWH_100KM_ABBREV);
					break;
				case MI_KWH:
					appendix = context.getResources().getString(
							R.string.SID_CE_UNIT_CONSUMPTION_MI_KWH_ABBREV);
					break;
					case KM_KWH:
						appendix = context.getResources().getString(
								R.string.SID_CE_UNIT_CONSUMPTION_KM_KWH_ABBREV);
						break;
				default:
					appendix = context.getResources().getString(
							R.string.SID_CE_UNIT_CONSUMPTION_KWH_100KM_ABBREV);
					break;
				} 
		} 
	  } else {
		Consumption consTemperatureUnit = LocalizationManager.getVehicleUnits(context).consumption;
		Consumption unit;
		// Fuel vehicles fall back to the default consumption unit. Values not listed in the switch
		// keep " ".
		if (consTemperatureUnit == null) {
        	unit = VehicleUnits.DEFAULT.consumption; 
    	} else {
    		unit = consTemperatureUnit;
    	}
		switch (unit) {
			case L_PER_100KM:
				appendix = context.getResources().getString(
						R.string.SID_CE_UNIT_CONSUMPTION_LKM_ABBREV);
				break;
			case KM_PER_L:
				appendix = context.getResources().getString(
						R.string.SID_CE_UNIT_CONSUMPTION_KML_ABBREV);
				break;
			case MPG_UK:
			case MPG_US:
				appendix = context.getResources().getString(
						R.string.SID_CE_UNIT_CONSUMPTION_MGP_ABBREV);
				break;
			default:
				break;
			} 
	  }
	return appendix;
  }
  
  /**
   * The result always starts with a space, e.g. " " + liter abbreviation. A null or unlisted unit
   * yields just " ".
   */
  private static String getFuelUnitAppendix(Context context, Fuel unit) {
	  String appendix = " ";
	  if (unit == null) {
		  return appendix;
	  }
	  sLogger.d("FuelUnit %s", unit);
	  
	  switch (unit) {
	  case LITERS:
		  appendix += context.getResources().getString(R.string.SID_CE_UNIT_VOLUME_LITER_ABBREV);
		  break;
	  case GALONS_UK:
	  case GALONS_US:
		  appendix += context.getResources().getString(R.string.SID_CE_UNIT_VOLUME_GALLON_ABBREV);
		  break;
	  default:
		  break;
	  }
	  return appendix;
  }
  
  public static String getFormattedDate(Context context, Date date) {
	  
	  String formattedDate = DateTimeHelper.getFormattedDate(date, 
			  LocalizationManager.getVehicleUnits(context));
	  return formattedDate; 
  }
  
  public static String getFormattedTTSDateTime(Context context, Date date) {
	  String formattedDate = DateTimeHelper.getFormattedTTSDateTime(date,
			  LocalizationManager.getVehicleUnits(context),
			  LocalizationManager.getVehicleLanguage(context));
	  return formattedDate;
  }
  
  public static String getFormattedShortYearDate(Context context, Date date) {
	  String formattedDate = DateTimeHelper.getFormattedShortYearDate(date,
			  LocalizationManager.getVehicleUnits(context));
	  return formattedDate;
  }
  
  public static String getFormattedTime(Context context, Date time) {
	  
	  String formattedTime = DateTimeHelper.getFormattedTime(
			  LocalizationManager.getVehicleUnits(context), context, time);
	  return formattedTime;
  }
  
  /**
   * Same lazy pattern as getVehicleUnits. Once a context has been seen the language is fixed to
   * the cached value or EN_UK, until setVehicleLanguage changes it.
   */
  public static synchronized VehicleLanguage getVehicleLanguage(Context context) {
	    if (sVehicleLanguage == null && context != null) {
	        sVehicleLanguage = getVehicleLanguageFromCache(context);
	    }

	    return sVehicleLanguage == null ? DEFAULT_VEHICLE_LANGUAGE : sVehicleLanguage;
	}
  
  private static VehicleLanguage getVehicleLanguageFromCache(Context context) {
	  VehicleLanguage result = (VehicleLanguage) getCache(context).get(
	            KEY_CONNECTED_UTIL_VEHICLE_LANGUAGE);

	        if (result != null) {
	            return result;
	        }
	    return VehicleLanguage.EN_UK;
	}
  
  private static VehicleType getVehicleTypeFromCache(Context context) {
	  VehicleType result = (VehicleType) getCache(context).get(
	            KEY_CONNECTED_UTIL_VEHICLE_TYPE);

	        if (result != null) {
	            return result;
	        }
	    return VehicleType.UNSPECIFIED;
	}
  
  /**
   * Loads from the cache once. After that sVehicleUnits is never null, because
   * getVehicleUnitsFromCache falls back to DEFAULT, and only setVehicleUnits replaces it. A null
   * context returns DEFAULT without storing it, so a later call with a context still reads the
   * cache.
   */
  private static synchronized VehicleUnits getVehicleUnits(Context context) {
    if (sVehicleUnits == null && context != null) {
      sVehicleUnits = getVehicleUnitsFromCache(context);
    }
    if (sVehicleUnits == null) {
      return VehicleUnits.DEFAULT;
    }
    return sVehicleUnits;
  }
  
  private static VehicleUnits getVehicleUnitsFromCache(Context context) {
	  VehicleUnits result = (VehicleUnits) getCache(context).get(
            KEY_CONNECTED_UTIL_VEHICLE_UNITS);

        if (result != null) {
            return result;
        }
      return VehicleUnits.DEFAULT;
  }
  
  public static boolean isDistanceInMiles(Context context) {
	    
	    Unit.Distance unit = getVehicleUnits(context).distance;

	    if (unit == null) {
	      unit = VehicleUnits.DEFAULT.distance;
	    }

	    return unit.equals(Unit.Distance.MILES);
	  }
  
  /**
   * The type is resolved once per process. Whichever value is set first, the cached type or
   * UNSPECIFIED for a null context, stays for later calls until setVehicleType changes it. Only
   * I01 and I12 count as electric.
   */
  public static boolean isElectricalVehicle(Context context) {
	  
	  if (sVehicleType == null)  {
		  if (context != null) {
			  sVehicleType = getVehicleTypeFromCache(context); 
		  } else {
			  sVehicleType = VehicleType.UNSPECIFIED;
		  }
	  }
	  
	  sLogger.i("VehicleType %s", sVehicleType);
	  return sVehicleType.equals(VehicleType.I01) || sVehicleType.equals(VehicleType.I12);
  }
  
  /**
   * @param countryOfActivation
   * 			The country Code
   * @return
   * 			true if the data is available rich in the country code, 
   * 			otherwise false.
   */
  public static boolean isGoogleUsageAllowed(String countryOfActivation) {
      if (TextUtils.isEmpty(countryOfActivation)) {
          return false;
      }
      // Locale.ENGLISH keeps upper-casing independent of the device locale. Under a Turkish
      // locale, "it" would become "İT" and miss the list. Null or empty input returns false.
      return ALLOWED_COUNTRIES.contains(countryOfActivation.toUpperCase(Locale.ENGLISH));
  }
  
  public static boolean isNokiaUsageAllowed(String countryOfActivation) {
      if (TextUtils.isEmpty(countryOfActivation)) {
          return false;
      }
      // Same matching as isGoogleUsageAllowed, against the shorter list. Lowercase SIM codes such
      // as "de" match "DE".
      return ALLOWED_NOKIA_COUNTRIES.contains(countryOfActivation.toUpperCase(Locale.ENGLISH));
  }
  
  /**
   * @return if the system has any SIM card inserted
   */
  public static boolean isSimAvailable(Context context) {
	  TelephonyManager manager = (TelephonyManager) context.
  			getSystemService(Context.TELEPHONY_SERVICE);
      // Every SIM state other than ABSENT, e.g. UNKNOWN or PIN_REQUIRED, counts as available.
      return manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
  }
  
  /**
   * Updates the in-memory value first, then persists it, so reads in this process see it even
   * before the cache write.
   */
  public static void setVehicleUnits(Context context, VehicleUnits units) {
	  Preconditions.checkNotNull(units, "vehicle units may not be null.");
	  
	  sVehicleUnits= units;
	  
	  putVehicleUnitsToCache(context, sVehicleUnits);
  }
  
  /**
   * Updates the in-memory value first, then writes the type to the persistent cache.
   */
  public static void setVehicleType(Context context, VehicleType type) {
	  Preconditions.checkNotNull(type, "vehicle language may not be null.");
	  
	  sVehicleType = type;
	  
	  putVehicleTypeToCache(context, type);
	  }

  public static void setVehicleLanguage(Context context, VehicleLanguage language) {
	  Preconditions.checkNotNull(language, "vehicle language may not be null.");
	  
	  sVehicleLanguage = language;
	  
	  putVehicleLanguageToCache(context, sVehicleLanguage);
  }
  
  private static void putVehicleLanguageToCache(Context context, VehicleLanguage language) {
	  getCache(context).put(KEY_CONNECTED_UTIL_VEHICLE_LANGUAGE, language);
	}
  
  private static void putVehicleTypeToCache(Context context, VehicleType type) {
	  getCache(context).put(KEY_CONNECTED_UTIL_VEHICLE_TYPE, type);
	}
  
  private static void putVehicleUnitsToCache(Context context, VehicleUnits units) {
	  getCache(context).put(KEY_CONNECTED_UTIL_VEHICLE_UNITS, units);
  }
  
  /**
   * Sets the language used inside the process.
   *
   * @param language
   *            a language code that can be converted using
   *            {@code LanguageCodeHelper.parseLocale}. If {@code language} is {@code
   *            null}, this method does nothing.
   */
  public static void setLanguage(final String language, Context context) {
      if (language != null) {
          Resources res = context.getResources();
          Configuration conf = res.getConfiguration();
          conf.locale = LanguageCodeHelper.parseLocale(language);
          new Resources(context.getAssets(),
                  res.getDisplayMetrics(),
                  conf);
      }
  }
  
  public static String getLocaleString(Context context) {
	  return vehicleLanguageToLocaleString(getVehicleLanguage(context));
  }
  
  /**
   * Null input and values not listed here map to "en-UK".
   */
  private static String vehicleLanguageToLocaleString(VehicleLanguage vehicleLanguage) {
      if (vehicleLanguage == null) {
          return DEFAULT_LANGUAGE_STRING;
      }
      switch (vehicleLanguage) {
          case AR:
              return "ar";
          case CS:
              return "cs";
          case DA:
              return "da";
          case DE:
              return "de";
          case EL:
              return "el";
          case EN_UK:
              return DEFAULT_LANGUAGE_STRING;
          case EN_US:
              return "en-US";
          case ES_ES:
              return "es-ES";
          case ES_MX:
              return "es-MX";
          case FI:
              return "fi";
          case FR_CA:
              return "fr-CA";
          case FR_FR:
              return "fr-FR";
          case HU:
              return "hu";
          case IT:
              return "it";
          case JA:
              return "ja";
          case KO:
              return "ko";
          case NL_BE:
              return "nl-BE";
          case NL_NL:
              return "nl-NL";
          case NO:
              return "no";
          case PL:
              return "pl";
          case PT:
              return "pt";
          case PT_BR:
              return "pt-BR";
          case RO:
              return "ro";
          case RU:
              return "ru";
          case SK:
              return "sk";
          case SL:
              return "sl";
          case SV:
              return "sv";
          case TL:
              return "tl";
          case TR:
              return "tr";
          case ZH_CN:
              return "zh-CN";
          case ZH_TW:
              return "zh-TW";
          default:
              return DEFAULT_LANGUAGE_STRING;
      }
  }
  
  /**
   * Returns the shared cache, creating it on first use.
   */
  private static synchronized Cache<String, Serializable> getCache(final Context context) {
	  // Only the first call's context builds the cache. Later calls return the same instance and
	  // ignore their context. The last constructor argument is 1024 * 1024L = 1,048,576.
	  Cache<String, Serializable> tmp = CACHE.INSTANCE.mMemory;
      if (tmp == null) {
          synchronized (LocalizationManager.CACHE.INSTANCE) {
              tmp = CACHE.INSTANCE.mMemory;
              if (tmp == null) {
            	  CACHE.INSTANCE.mMemory = new TwoLevelLruCacheSerializable(context, KEY_CONNECTED_UTIL_CACHE,
                          APP_VERSION, 2, 1024 * 1024L);
            	  tmp = CACHE.INSTANCE.mMemory;
              }
          }
      }
      return tmp;
  }
  
  public static String getCountryOfActivation(Context context) {
	  TelephonyManager manager = (TelephonyManager) context.
	  			getSystemService(Context.TELEPHONY_SERVICE);
	  // A stored code always wins. The SIM country is stored only when nothing non-empty is stored
	  // yet and the SIM reports one. If nothing is stored (null) and the SIM has none, the result
	  // is NONE. If an empty string is stored and the SIM has none, "" is returned. Neither value
	  // is in the allowed lists.
	  String countryCode = (String) getCache(context).get(KEY_CONNECTED_UTIL_ISO_COUNTRYCODE);
	  String simCountryIso = manager.getSimCountryIso();
	  
	  if (TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(simCountryIso)) {
		  getCache(context).put(KEY_CONNECTED_UTIL_ISO_COUNTRYCODE, simCountryIso);
		  countryCode = simCountryIso;
	  } else if (countryCode == null) {
		  countryCode = NONE;
	  }
	  return countryCode;
  }
  
  /**
   * Only the "onlinesearch" type, case-insensitive, is gated. Any other type, including null, is
   * reported available. Online search needs a SIM and a country in the shorter list.
   */
  public static boolean checkAvailability(String type, Context context) {
	  
	  boolean isAvailable = true;
	  
	  if (ONLINESEARCH.equalsIgnoreCase(type)) {
		  isAvailable = isSimAvailable(context);
		  if (isAvailable) {
			  String countryCode = getCountryOfActivation(context);
			  isAvailable = isNokiaUsageAllowed(countryCode);
		  }
	  }
	return isAvailable;
  }
}
