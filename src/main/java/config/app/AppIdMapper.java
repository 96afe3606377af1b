/*
 * Maps an installed package name to the app id it should be treated as, and tests a name for a
 * fixed lowercase fragment. The mapping checks an alias table and then fixed sets in a set order,
 * and the first match wins. All tables are immutable collections built once when the class loads.
 * The singleton INSTANCE holds no state of its own.
 */
package config.app;

import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import kotlin.TuplesKt;

public final class AppIdMapper {
   public static final AppIdMapper INSTANCE = new AppIdMapper();
   /**
    * Aliases are checked first, so they override every set below. For example,
    * "com.torvatec.myBMW.preseries.hk.univ" is also in cnDebugPackages but resolves to its lowercase
    * alias.
    */
   public static final Map appAliases = MapsKt.mapOf(TuplesKt.to("com.torvatec.connected.mobile20.cn.prod", "de.torvatec.connected.mobile20.cn"), TuplesKt.to("com.mini.connected.mobile20.cn.dev", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.mini.connected.mobile20.cn.int", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.mini.connected.mobile20.cn.prod", "com.mini.connected.mobile20.cn"), TuplesKt.to("com.mini.myBMW.preseries.cn.univ", "com.mini.mybmw.preseries.cn.univ"), TuplesKt.to("com.torvatec.myBMW.preseries.cn.univ", "com.torvatec.mybmw.preseries.cn.univ"), TuplesKt.to("com.torvatec.myBMW.preseries.hk.univ", "com.torvatec.mybmw.preseries.hk.univ"), TuplesKt.to("com.mini.myBMW.preseries.hk.univ", "com.mini.mybmw.preseries.hk.univ"));
   /**
    * Members of this set resolve to themselves, which is the same result an unmatched name gets.
    * Two of them are also alias keys, and the alias takes precedence for those.
    */
   public static final Set cnDebugPackages = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.cn.dev", "com.torvatec.connected.mobile20.cn.int", "de.torvatec.connected.mobile20.cn", "de.torvatec.connected.mobile20.hm", "de.mini.connected.mobile20.cn", "de.mini.connected.mobile20.hm", "com.torvatec.myBMW.preseries.hk.univ", "com.mini.myBMW.preseries.hk.univ"});
   /**
    * Each dev set maps all of its members to one shared id. For example,
    * "com.torvatec.connected.mobile20.na.dev" gives "com.torvatec.i-connected".
    */
   public static final Set krNaDevPackages = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.kr.dev", "com.torvatec.connected.mobile20.na.dev", "com.torvatec.connected.mobile20.row.dev", "com.torvatec.myBMW.preseries.row.univ", "com.torvatec.myBMW.preseries.kr.univ"});
   /**
    * Every member resolves to the single shared dev id returned in the matching branch of
    * resolvePackageName.
    */
   public static final Set miniKrNaDevPackages = SetsKt.setOf(new String[]{"com.mini.connected.mobile20.kr.dev", "com.mini.connected.mobile20.na.dev", "com.mini.connected.mobile20.row.dev"});
   /**
    * Both members resolve to one shared dev id.
    */
   public static final Set j29DevPackages = SetsKt.setOf(new String[]{"com.j29.connected.mobile20.row.dev", "com.j29.connected.mobile20.na.dev"});
   /**
    * The int and prod sets map to ids without the "i-" prefix. For example,
    * "de.torvatec.connected.mobile20.kr" gives "com.torvatec.connected".
    */
   public static final Set bmwIntProdPackages = SetsKt.setOf(new String[]{"com.torvatec.connected.mobile20.kr.int", "com.torvatec.connected.mobile20.kr.prod", "de.torvatec.connected.mobile20.kr", "com.torvatec.connected.mobile20.na.int", "com.torvatec.connected.mobile20.na.prod", "de.torvatec.connected.mobile20.na", "com.torvatec.connected.mobile20.row.int", "com.torvatec.connected.mobile20.row.prod", "de.torvatec.connected.mobile20.row"});
   /**
    * Every member resolves to one int/prod id without the "i-" prefix.
    */
   public static final Set miniIntProdPackages = SetsKt.setOf(new String[]{"com.mini.connected.mobile20.kr.int", "com.mini.connected.mobile20.kr.prod", "de.mini.connected.mobile20.kr", "com.mini.connected.mobile20.na.int", "com.mini.connected.mobile20.na.prod", "de.mini.connected.mobile20.na", "com.mini.connected.mobile20.row.int", "com.mini.connected.mobile20.row.prod", "de.mini.connected.mobile20.row"});
   /**
    * This set is tested last, inside the fallback branch of resolvePackageName, so it only matters
    * for names that no earlier table claimed.
    */
   public static final Set j29IntProdPackages = SetsKt.setOf(new String[]{"com.j29.connected.mobile20.row.int", "com.j29.connected.mobile20.row.prod", "de.j29.connected.mobile20.row", "com.j29.connected.mobile20.na.int", "com.j29.connected.mobile20.na.prod", "de.j29.connected.mobile20.na"});

   // Maps a package name to its app id; unknown names are returned unchanged, null becomes "".
   public final String resolvePackageName(final String packageName) {
      // Starts as the input, so a name that matches no table is returned unchanged.
      String resolved = packageName;
      if (packageName != null) {
         // The key is tested before the lookup, so the cast always receives a mapped value. Every
         // alias value is a non-null literal.
         if (appAliases.keySet().contains(packageName)) {
            resolved = (String)appAliases.get(packageName);
         } else if (cnDebugPackages.contains(packageName)) {
            resolved = packageName;
         } else if (krNaDevPackages.contains(packageName)) {
            resolved = "com.torvatec.i-connected";
         } else if (miniKrNaDevPackages.contains(packageName)) {
            resolved = "com.mini.i-connected";
         } else if (j29DevPackages.contains(packageName)) {
            resolved = "com.toyota.i-connected";
         } else if (bmwIntProdPackages.contains(packageName)) {
            resolved = "com.torvatec.connected";
         } else if (miniIntProdPackages.contains(packageName)) {
            resolved = "com.mini.connected";
         } else {
            // The last set is checked here; for a name found in no set, fallback keeps the
            // original name.
            String fallback = packageName;
            if (j29IntProdPackages.contains(packageName)) {
               fallback = "com.toyota.connected";
            }

            resolved = fallback;
         }
      }

      String result = resolved;
      // resolved can only be null here when the input was null, because every alias value and
      // literal assigned above is non-null.
      if (resolved == null) {
         result = "";
      }

      return result;
   }

   public final boolean isBmwPackage(final String packageName) {
      boolean isBmw;
      // The third argument disables ignoreCase, so the match is case-sensitive. A mixed-case alias
      // key that holds the fragment only in capitals returns false, while its lowercase alias
      // value returns true. Null returns false.
      if (packageName != null && StringsKt.contains(packageName, "bmw", false)) {
         isBmw = true;
      } else {
         isBmw = false;
      }

      return isBmw;
   }
}
