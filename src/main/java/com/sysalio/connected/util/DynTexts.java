/*
 * Holds a fixed table of translated texts, grouped by numeric text id and keyed by language code.
 * Three static blocks each build one language-to-text map and wrap it read-only. A fourth block
 * then files those maps under their ids written as decimal strings. getLocalizedText converts the
 * int id to that string, picks the matching map and looks up the exact language code. It returns
 * null when either the id or the language is absent.
 */
package com.sysalio.connected.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Localized dynamic texts, looked up by text id and language code.
 */
public class DynTexts {

    /**
     * Each per-id map holds the same 22 language codes, stored exactly as written. Some carry a
     * region, such as "en-US" and "en-UK", and others do not, such as "de".
     */
    private final static Map<String, String> mapForId_59012;

    private final static Map<String, String> mapForId_59013;

    private final static Map<String, String> mapForId_59014;

    /**
     * Keyed by the text id as a String, not an int, so lookups must convert the id first.
     */
    private final static Map<String, Map<String, String>> maps;
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("de", "HTTP-Link");
        map.put("en-US", "HTTP link");
        map.put("ru", "HTTP-\u0441\u0441\u044b\u043B\u043A\u0430");
        map.put("sv", "HTTP-l\u00E4nk");
        map.put("ko", "HTTP \uB9C1\uD06C");
        map.put("pt", "Link HTTP");
        map.put("zh-TW", "HTTP-\u9023\u7D50");
        map.put("el", "\u03A3\u03CD\u03BD\u03B4\u03B5\u03C3\u03BC\u03BF\u03C2 HTTP");
        map.put("es-ES", "Enlace HTTP");
        map.put("it", "Link HTTP");
        map.put("hu", "HTTP-Link");
        map.put("zh-CN", "HTTP\u94FE\u63A5");
        map.put("cs", "HTTP odkaz");
        map.put("ar", "\u0631\u0627\u0628\u0637 HTTP");
        map.put("nl-NL", "HTTP-link");
        map.put("ja", "HTTP\u30EA\u30F3\u30AF");
        map.put("sk", "HTTP odkaz");
        map.put("sl", "Hiperpovezava HTTP");
        map.put("en-UK", "HTTP link");
        map.put("fr-FR", "Lien HTTP");
        map.put("pl", "\u0141\u0105cze HTTP");
        map.put("tr", "HTTP ba\u011Flant\u0131s\u0131");
        // Wrapping in an unmodifiable view makes any later put throw
        // UnsupportedOperationException. Only this view is kept in the static field.
        mapForId_59012 = Collections.unmodifiableMap(map);
    }
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("de", "FTP-Link");
        map.put("en-US", "FTP link");
        map.put("ru", "FTP-\u0441\u0441\u044B\u043B\u043A\u0430");
        map.put("sv", "FTP-l\u00E4nk");
        map.put("ko", "FTP \uB9C1\uD06C");
        map.put("pt", "Link FTP");
        map.put("zh-TW", "FTP-\u9023\u7D50");
        map.put("el", "\u03A3\u03CD\u03BD\u03B4\u03B5\u03C3\u03BC\u03BF\u03C2 FTP");
        map.put("es-ES", "Enlace FTP");
        map.put("it", "Link FTP");
        map.put("hu", "FTP-Link");
        map.put("zh-CN", "FTP\u94FE\u63A5");
        map.put("cs", "FTP odkaz");
        map.put("ar", "\u0631\u0627\u0628\u0637 FTP");
        map.put("nl-NL", "FTP-link");
        map.put("ja", "FTP\u30EA\u30F3\u30AF");
        map.put("sk", "FTP odkaz");
        map.put("sl", "Hiperpovezava FTP");
        map.put("en-UK", "FTP link");
        map.put("fr-FR", "Lien FTP");
        map.put("pl", "\u0141\u0105cze FTP");
        map.put("tr", "FTP ba\u011Flant\u0131s\u0131");
        mapForId_59013 = Collections.unmodifiableMap(map);
    }
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("de", "Link");
        map.put("en-US", "Link");
        map.put("ru", "\u0421\u0441\u044B\u043B\u043A\u0430");
        map.put("sv", "L\u00E4nk");
        map.put("ko", "\uB9C1\uD06C");
        map.put("pt", "Link");
        map.put("zh-TW", "\u9023\u7D50");
        map.put("el", "\u03A3\u03CD\u03BD\u03B4\u03B5\u03C3\u03BC\u03BF\u03C2");
        map.put("es-ES", "Enlace");
        map.put("it", "Link");
        map.put("hu", "Link");
        map.put("zh-CN", "\u94FE\u63A5");
        map.put("cs", "Odkaz");
        map.put("ar", "\u0631\u0627\u0628\u0637");
        map.put("nl-NL", "Link");
        map.put("ja", "\u30EA\u30F3\u30AF");
        map.put("sk", "Odkaz");
        map.put("sl", "Hiperpovezava");
        map.put("en-UK", "Link");
        map.put("fr-FR", "Lien");
        map.put("pl", "\u0141\u0105cze");
        map.put("tr", "Ba\u011Flant\u0131");
        mapForId_59014 = Collections.unmodifiableMap(map);
    }
    static {
        // Static initializers run in textual order, so this block must stay after the three blocks
        // that assign the per-id fields it reads.
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        map.put("59012", mapForId_59012);
        map.put("59013", mapForId_59013);
        map.put("59014", mapForId_59014);
        maps = Collections.unmodifiableMap(map);
    }

    public static final String getLocalizedText(int textId, String currentLanguage) {
        // String.valueOf(59013) yields "59013", which matches a stored key. An id such as 1 yields
        // "1", finds no map, and the method returns null.
        Map<String, String> map = maps.get(String.valueOf(textId));
        if(map != null && map.size() > 0) {
            // The language lookup is an exact, case-sensitive match with no fallback between
            // codes. For example, "en" or "en-GB" returns null, because only "en-US" and "en-UK"
            // are stored.
            return map.get(currentLanguage);
        }
        return null;
    }

}
