package com.sysalio.connected.car.data;

import java.io.Serializable;

/**
 * The language set in the car (the values LocalizationManager and LanguageCodeHelper map to locale strings).
 * {@link #toString()} gives its language code, which DateTimeHelper uses as the locale's language.
 */
public enum VehicleLanguage implements Serializable {
    AR("ar"),
    CS("cs"),
    DA("da"),
    DE("de"),
    EL("el"),
    EN_UK("en"),
    EN_US("en"),
    ES_ES("es"),
    ES_MX("es"),
    FI("fi"),
    FR_CA("fr"),
    FR_FR("fr"),
    HU("hu"),
    ID("id"),
    IT("it"),
    JA("ja"),
    KO("ko"),
    NL_BE("nl"),
    NL_NL("nl"),
    NO("no"),
    PL("pl"),
    PT("pt"),
    PT_BR("pt"),
    RO("ro"),
    RU("ru"),
    SK("sk"),
    SL("sl"),
    SV("sv"),
    TH("th"),
    TL("tl"),
    TR("tr"),
    ZH_CN("zh"),
    ZH_TW("zh");

    private final String mLanguageCode;

    VehicleLanguage(String languageCode) {
        mLanguageCode = languageCode;
    }

    @Override
    public String toString() {
        return mLanguageCode;
    }
}
