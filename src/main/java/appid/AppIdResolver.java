/*
 * Normalizes an application id to a shared id. resolveAppId looks it up first in a fixed alias
 * table, then in the CN set, and then in the dev and prod sets for each of three brands, returning
 * the first match's target or the id unchanged. The tables are built once when the class loads and
 * are only read by the methods here. isBmwApp is a separate text check that does not consult the
 * tables.
 */
package appid;

import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class AppIdResolver {

    /**
     * Keys are matched exactly and case-sensitively, and several keys differ from their values
     * only in the case of "myBMW": "com.mini.myBMW.preseries.cn.univ" becomes
     * "com.mini.mybmw.preseries.cn.univ".
     */
    public static final Map appIdAliases = MapsKt.mapOf(TuplesKt.to("com.torvatec.connected.mobile20.cn.prod", "de.torvatec.connected.mobile20.cn"), TuplesKt.to("com.mini.connected.mobile20.cn.dev", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.mini.connected.mobile20.cn.int", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.mini.connected.mobile20.cn.prod", "com.mini.connected.mobile20.cn"), TuplesKt.to("com.mini.myBMW.preseries.cn.univ", "com.mini.mybmw.preseries.cn.univ"), TuplesKt.to("com.torvatec.myBMW.preseries.cn.univ", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.torvatec.myBMW.preseries.hk.univ", "com.torvatec.mybmw.preseries.hk.univ"), TuplesKt.to("com.mini.myBMW.preseries.hk.univ", "com.mini.mybmw.preseries.hk.univ"));

    public static final Set cnAppIds = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.cn.dev", "com.torvatec.connected.mobile20.cn.int", "de.torvatec.connected.mobile20.cn", "de.torvatec.connected.mobile20.hm", "de.mini.connected.mobile20.cn", "de.mini.connected.mobile20.hm", "com.torvatec.myBMW.preseries.hk.univ", "com.mini.myBMW.preseries.hk.univ"});

    /**
     * Development and preseries ids here all resolve to "com.torvatec.i-connected", for example
     * "com.torvatec.myBMW.preseries.kr.univ".
     */
    public static final Set bmwDevAppIds = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.kr.dev", "com.torvatec.connected.mobile20.na.dev", "com.torvatec.connected.mobile20.row.dev", "com.torvatec.myBMW.preseries.row.univ", "com.torvatec.myBMW.preseries.kr.univ"});

    /**
     * Mini development ids resolve to "com.mini.i-connected", while those in miniProdAppIds
     * resolve to "com.mini.connected".
     */
    public static final Set miniDevAppIds = SetsKt.setOf(new String[]{"com.mini.connected.mobile20.kr.dev", "com.mini.connected.mobile20.na.dev", "com.mini.connected.mobile20.row.dev"});

    public static final Set toyotaDevAppIds = SetsKt.setOf(new String[]{"com.j29.connected.mobile20.row.dev", "com.j29.connected.mobile20.na.dev"});

    /**
     * Each id here, whether the int, prod or "de." form, resolves to "com.torvatec.connected".
     */
    public static final Set bmwProdAppIds = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.kr.int", "com.torvatec.connected.mobile20.kr.prod", "de.torvatec.connected.mobile20.kr", "com.torvatec.connected.mobile20.na.int", "com.torvatec.connected.mobile20.na.prod", "de.torvatec.connected.mobile20.na", "com.torvatec.connected.mobile20.row.int", "com.torvatec.connected.mobile20.row.prod", "de.torvatec.connected.mobile20.row"});

    public static final Set miniProdAppIds = SetsKt.setOf(new String[]{"com.mini.connected.mobile20.kr.int", "com.mini.connected.mobile20.kr.prod", "de.mini.connected.mobile20.kr", "com.mini.connected.mobile20.na.int", "com.mini.connected.mobile20.na.prod", "de.mini.connected.mobile20.na", "com.mini.connected.mobile20.row.int", "com.mini.connected.mobile20.row.prod", "de.mini.connected.mobile20.row"});

    /**
     * The "j29" ids here resolve to "com.toyota.connected", and those in toyotaDevAppIds resolve
     * to "com.toyota.i-connected".
     */
    public static final Set toyotaProdAppIds = SetsKt.setOf(new String[]{"com.j29.connected.mobile20.row.int", "com.j29.connected.mobile20.row.prod", "de.j29.connected.mobile20.row", "com.j29.connected.mobile20.na.int", "com.j29.connected.mobile20.na.prod", "de.j29.connected.mobile20.na"});

    /**
     * The class keeps only static tables, so this shared instance carries no state of its own.
     */
    public static final AppIdResolver INSTANCE = new AppIdResolver();

    // Aliased ids are replaced, CN ids and unknown ids stay as they are, the rest map to their brand's id; null gives ""
    public final String resolveAppId(String appId) {
        // The order of checks matters. "com.torvatec.myBMW.preseries.hk.univ" is both aliased and in
        // cnAppIds, so it becomes "com.torvatec.mybmw.preseries.hk.univ".
        // "com.torvatec.connected.mobile20.cn.prod" becomes "de.torvatec.connected.mobile20.cn", which is a
        // CN id, so resolving it again gives the same value.
        return appId != null ? appIdAliases.keySet().contains(appId) ? (String) appIdAliases.get(appId) : cnAppIds.contains(appId) ? appId : bmwDevAppIds.contains(appId) ? "com.torvatec.i-connected" : miniDevAppIds.contains(appId) ? "com.mini.i-connected" : toyotaDevAppIds.contains(appId) ? "com.toyota.i-connected" : bmwProdAppIds.contains(appId) ? "com.torvatec.connected" : miniProdAppIds.contains(appId) ? "com.mini.connected" : toyotaProdAppIds.contains(appId) ? "com.toyota.connected" : appId : "";
    }

    /**
     * A case-sensitive substring test for "bmw": "com.torvatec.mybmw.preseries.cn.univ" gives
     * true, but "com.torvatec.myBMW.preseries.row.univ" gives false, and null gives false.
     * Resolving first can change the answer, since "com.torvatec.myBMW.preseries.hk.univ" gives
     * false as it is but true after resolveAppId.
     */
    public final boolean isBmwApp(String appId) {
        return appId != null ? StringsKt.contains(appId, "bmw", false) : false;
    }
}
