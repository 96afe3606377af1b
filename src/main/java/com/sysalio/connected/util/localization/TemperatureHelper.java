package com.sysalio.connected.util.localization;

import android.content.Context;

import com.sysalio.connected.util.R;

import java.text.DecimalFormat;

class TemperatureHelper {

  /**
   * No decimals, with grouping, e.g. 1234 -> "1,234".
   */
  private static final DecimalFormat mDigitFormater = new DecimalFormat("#,##0");
  
  /**
   * Celsius until setIsTemperatureInDegreesCelsius is called.
   */
  private static boolean mIsInDegreesCelcius = true;

  /**
   * Conversion of degrees celcius to Fahrenheit. Mathematical formula:
   * 
   * <pre>
   * °F = 9 / 5 * °C + 32
   * </pre>
   * 
   * @param degreesCelcius
   *          a degree celcius value
   * @return the equalent value in degrees fahrenheit
   */
  private static double celsius2fahrenheit(double degreesCelcius) {
    // The product is rounded before adding 32, so the result is always whole. For example, 21.5 °C
    // -> 38.7 -> 39 -> 71 °F.
    return Math.round(degreesCelcius * 9d / 5d) + 32L;
  }

  /**
   * Conversion from degrees fahrenheit to degrees celcius. Mathematical formula:
   * 
   * <pre>
   * °C = (°F-32) * 5/9 
   * </pre>
   * @param degreesFahrenheit
   *          value in fahrenheit
   * @return the corresponding value in degrees celcius
   */
  private static double fahrenheit2celsius(double degreesFahrenheit) {
    // Rounded to a whole degree, e.g. 70 °F -> 38 * 5/9 = 21.1 -> 21 °C.
    return Math.round((degreesFahrenheit - 32) * (5d / 9d));
  }

  public TemperatureHelper() {
    /* helper class */
  }

  /**
   * Returns a temperature value formatted in the currently set temperature unit, with the unit
   * appended. Positive values are prefixed with <i>+</i>.
   * 
   * @param degreesCelcius
   *          The temperature value in degrees celcius.
   * @param context
   *          the android context.
   * @return the formatted temperature string
   */
  public static String getLocationBasedTemperature(double degreesCelcius, Context context) {
    // ui data model representation
    StringBuilder value = new StringBuilder();
    double tPresent;
    if (!TemperatureHelper.isTemperatureInDegreesCelcius()) {
      tPresent = celsius2fahrenheit(degreesCelcius);
    } else {
      // Rounding happens before the sign check. -0.4 rounds to 0, so it shows as "0" without "+",
      // while 0.6 shows as "+1".
      tPresent = Math.round(degreesCelcius);
    }
    // prefix positive temperatures with + for specification
    if (tPresent > 0) {
    	value.append("+");
    }
    value.append(mDigitFormater.format(tPresent)).append(" ").append(getTemperatureAppendix(context));
    return value.toString();
  }

  /**
   * Returns the unit appendix for the current temperature unit, e.g. °C.
   * 
   * @param context
   *          a context object
   * @return the temperature unit appendix
   */
  private static String getTemperatureAppendix(Context context) {
    String headline = "?";
    // Both branches overwrite the initial "?", so it is never returned.
    if (mIsInDegreesCelcius) {
      headline = context.getResources().getString(R.string.SID_CE_UNIT_TEMPERATURE_CELCIUS_ABBREV);
    } else {
      headline = context.getResources().getString(
          R.string.SID_CE_UNIT_TEMPERATURE_FAHRENHEIT_ABBREV);
    }
    return headline;
  }

  /**
   * @return value true if the used temperature unit is degrees celcius. return false if the used
   *         temperature value is degrees fahrenheit
   */
  public static boolean isTemperatureInDegreesCelcius() {
    return mIsInDegreesCelcius;
  }

  /**
   * Sets the state of temperature units, in degrees celcius or degress fahrenheit.
   * 
   * @param value
   *          value true if temperatures are given in degrees celcius. false if given in degrees
   *          fahrenheit
   */
  public static void setIsTemperatureInDegreesCelsius(boolean value) {
    TemperatureHelper.mIsInDegreesCelcius = value;
  }
}
