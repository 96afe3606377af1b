package com.sysalio.connected.util.conversion;

import android.text.TextUtils;

import com.sysalio.connected.car.data.VehicleLanguage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides helper methods for language code conversion.
 */
public class LanguageCodeHelper {

    /**
     * Keys are upper-case RHMI codes and values are Android locale strings joined with an
     * underscore. All lookups are case-sensitive.
     */
    private static final HashMap<String, String> RHMI_TO_ANDROID = new HashMap<String, String>();

    private static final HashMap<String, String> ANDROID_TO_RHMI = new HashMap<String, String>();

    private static final HashMap<VehicleLanguage, String> VEHICLE_LANGUAGE_TO_ISO_STRING = new HashMap<VehicleLanguage, String>();

    /**
     * Android language codes consist of 3 parts.
     * <ol>
     * <li>Mandatory ISO language code (2 or 3) <i>Examples: en, tl, fil</i></li>
     * <li>Optional separator char '_' followed by ISO country code (2 or 3)
     * <i>Examples: _EN, _US, _USA</i></li>
     * <li>Optional separator '_#' followed by a script code of
     * variable length<i>Examples: _#Hans, _#Hant</i></li>
     * </ol>
     * Example: en_US, zh_CN_#Hans
     * 
     * Pattern unpacked with some comments:
     * 
     * ^([^_]*)(_([^_]*)(_#(.*))?)?$
     * 
     * ^ --> start of the string ([^_]*) <--- group 1, any length of all chars
     * up to _ (_ is no match char) (_([^_]*)(_#(.*))?)? <--- optional group
     * starting with _followed by group 3 as all up to _ (_ is no match char) and
     * follower by an optional group starting with _# followed by group 5 as all
     * up to the end $ <-- end of string
     */
    private static final Pattern localeMatcher;
    static {
        RHMI_TO_ANDROID.put("AR", "ar"); // Arabic
        RHMI_TO_ANDROID.put("CS", "cs"); // Czech
        RHMI_TO_ANDROID.put("DA", "da"); // Danish
        RHMI_TO_ANDROID.put("DE", "de"); // German
        RHMI_TO_ANDROID.put("EL", "el"); // Greek
        RHMI_TO_ANDROID.put("EN_UK", "en_UK"); // British English
        RHMI_TO_ANDROID.put("EN_US", "en_US"); // American English
        RHMI_TO_ANDROID.put("ES_ES", "es_ES"); // Spanish
        RHMI_TO_ANDROID.put("ES_MX", "es_MX"); // Latin American Spanish
        RHMI_TO_ANDROID.put("FI", "fi"); // Finnish
        RHMI_TO_ANDROID.put("FR_CA", "fr_CA"); // Canadian French
        RHMI_TO_ANDROID.put("FR_FR", "fr_FR"); // French
        RHMI_TO_ANDROID.put("HU", "hu"); // Hungarian
        RHMI_TO_ANDROID.put("ID", "id"); // Indonesian
        RHMI_TO_ANDROID.put("IT", "it"); // Italian
        RHMI_TO_ANDROID.put("JA", "ja"); // Japanese
        RHMI_TO_ANDROID.put("KO", "ko"); // Korean
        RHMI_TO_ANDROID.put("NL_BE", "nl_BE"); // Flemish
        RHMI_TO_ANDROID.put("NL_NL", "nl_NL"); // Dutch
        RHMI_TO_ANDROID.put("NO", "no"); // Norwegian
        RHMI_TO_ANDROID.put("PL", "pl"); // Polish
        RHMI_TO_ANDROID.put("PT", "pt"); // Portuguese
        RHMI_TO_ANDROID.put("PT_BR", "pt_BR"); // Brazilian Portuguese
        RHMI_TO_ANDROID.put("RO", "ro"); // Romanian
        RHMI_TO_ANDROID.put("RU", "ru"); // Russian
        RHMI_TO_ANDROID.put("SK", "sk"); // Slovakian
        RHMI_TO_ANDROID.put("SL", "sl"); // Slovenian
        RHMI_TO_ANDROID.put("SV", "sv"); // Swedish
        RHMI_TO_ANDROID.put("TH", "th"); // Thai
        RHMI_TO_ANDROID.put("TL", "tl"); // Filipino
        RHMI_TO_ANDROID.put("TR", "tr"); // Turkish
        RHMI_TO_ANDROID.put("ZH_CN", "zh_CN"); // Simplified Chinese
        RHMI_TO_ANDROID.put("ZH_TW", "zh_TW"); // Traditional Chinese

        // Every value is distinct, so the reverse map is one-to-one. A duplicate value would let
        // one RHMI code replace another depending on HashMap iteration order.
        for (Map.Entry<String, String> entry : RHMI_TO_ANDROID.entrySet()) {
            ANDROID_TO_RHMI.put(entry.getValue(), entry.getKey());
        }

        // These ISO strings use a hyphen, unlike the underscore form in the Android maps.
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.AR, "ar");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.CS, "cs");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.DA, "da");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.DE, "de");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.EL, "el");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.EN_UK, "en-UK");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.EN_US, "en-US");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.ES_ES, "es-ES");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.ES_MX, "es-MX");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.FI, "fi");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.FR_CA, "fr-CA");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.FR_FR, "fr-FR");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.HU, "hu");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.ID, "id");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.IT, "it");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.JA, "ja");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.KO, "ko");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.NL_BE, "nl-BE");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.NL_NL, "nl-NL");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.NO, "no");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.PL, "pl");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.PT, "pt");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.PT_BR, "pt-BR");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.RO, "ro");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.RU, "ru");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.SK, "sk");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.SL, "sl");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.SV, "sv");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.TH, "th");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.TL, "tl");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.TR, "tr");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.ZH_CN, "zh-CN");
        VEHICLE_LANGUAGE_TO_ISO_STRING.put(VehicleLanguage.ZH_TW, "zh-TW");

        // Because both anchors are present, find() must match the whole tag, just as matches()
        // would.
        localeMatcher = Pattern.compile("^([^_]*)(_([^_]*)(_#(.*))?)?$");
    }

    /**
     * Returns the Android language code.
     * 
     * @param rhmiLanguageCode
     *            a RHMI language code.
     * @return an Android language code, "en" if the code is unknown.
     */
    public static String getAndroidLanguageCode(String rhmiLanguageCode) {
        // A null, unknown or lower-case code such as "de" falls back to "en".
        return RHMI_TO_ANDROID.containsKey(rhmiLanguageCode) ?
                RHMI_TO_ANDROID.get(rhmiLanguageCode) : "en";

    }

    /**
     * Returns the ISO language code.
     * 
     * @param language
     *            a {@link VehicleLanguage} instance.
     * @return an ISO language code string representation, "en-UK" if the
     *         language is unknown.
     */
    public static String getIsoLanguageCode(VehicleLanguage language) {
        // A null or unmapped language gives "en-UK".
        return VEHICLE_LANGUAGE_TO_ISO_STRING.containsKey(language) ?
                VEHICLE_LANGUAGE_TO_ISO_STRING.get(language) : "en-UK";
    }

    /**
     * Returns the vehicle language code for the given Android locale string.
     * 
     * @param localeString
     *            a locale string of e.g. de_DE representing the locale.
     * @return a string representation, "en-UK" if the locale is unknown.
     */
    public static String getVehicleLanguageCode(String localeString) {
        // Bare "zh" is completed with the default country. With CN it becomes zh_CN and maps to
        // ZH_CN. A country without an entry, such as HK, ends in the fallback.
        if ("zh".equals(localeString)) {
            // plain Chinese gets the default country to pick the variant
            localeString += "_" + Locale.getDefault().getCountry();
        }
        // A match returns an RHMI key such as EN_US, while the fallback is written in hyphenated
        // form.
        String lang = "en-UK";
        // An exact Android string matches first; otherwise the language part alone is tried, so
        // "de_DE" returns DE.
        if (ANDROID_TO_RHMI.containsKey(localeString)) {
            lang = ANDROID_TO_RHMI.get(localeString);
        } else if (localeString != null && localeString.indexOf('_') > 0) {
            String language = localeString.substring(0, localeString.indexOf('_'));
            if (ANDROID_TO_RHMI.containsKey(language)) {
                lang = ANDROID_TO_RHMI.get(language);
            }
        }
        return lang;
    }

    /**
     * Parses the given language tag and returns a {@link Locale} instance.
     * 
     * @param languageTag
     *            a tag representing the locale. This can be in the form of
     *            en_US, en_US_#FOO, en-US etc.
     * @return a {@link Locale} instance or null if the given language tag could
     *         not be parsed.
     */
    public static Locale parseLocale(String languageTag) {
        // A null tag throws NullPointerException here. Hyphens become underscores, so en-US is
        // read as en_US.
        languageTag = languageTag.replace('-', '_');
        final Matcher matcher = localeMatcher.matcher(languageTag);
        // Tags with more underscore parts than the pattern allows, such as en_US_POSIX, do not
        // match and return null.
        if (matcher.find()) {
            // Group 5 is the text after _# and is passed to Locale as the variant. Example:
            // zh-CN_#Hans gives language zh, country CN and variant Hans.
            if (TextUtils.isEmpty(matcher.group(5))) {
                // An empty language is rejected only when the country is also empty, so "_US"
                // yields a locale with country US and no language.
                if (TextUtils.isEmpty(matcher.group(3))) {
                    // Locale with only language
                    if (TextUtils.isEmpty(matcher.group(1))) {
                        // if empty ... no language group found
                        return null;
                    } else {
                        return new Locale(matcher.group(1));
                    }
                } else {
                    // Locale with language and country
                    return new Locale(matcher.group(1), matcher.group(3));
                }
            } else {
                // Locale with language, country and variant
                return new Locale(matcher.group(1), matcher.group(3), matcher.group(5));
            }
        }

        // Reached only when the pattern does not match.
        return null;
    }
}
