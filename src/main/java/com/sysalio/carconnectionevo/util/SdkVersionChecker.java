/*
 * Compares the running Android API level with fixed thresholds: 29 is Q, 30 R, 31 S, 33 T and 34
 * U. hasTiramisuFeatures and hasTiramisuApis give the same answer as isAtLeastT.
 */
package com.sysalio.carconnectionevo.util;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkVersionChecker {
   public final int getSdkInt() {
      return Build.VERSION.SDK_INT;
   }

   public final boolean isAtLeastQ() {
      return this.getSdkInt() >= 29;
   }

   public final boolean isAtLeastR() {
      return this.getSdkInt() >= 30;
   }

   public final boolean isAtLeastS() {
      return this.getSdkInt() >= 31;
   }

   public final boolean isAtLeastT() {
      return this.getSdkInt() >= 33;
   }

   public final boolean isAtLeastU() {
      return this.getSdkInt() >= 34;
   }

   /**
    * Reads SDK_INT directly instead of going through getSdkInt; true only for 31 and 32, so 33
    * fails the upper bound.
    */
   public final boolean isAndroidSOrT() {
      int sdkInt = Build.VERSION.SDK_INT;
      return 31 <= sdkInt && sdkInt < 33;
   }

   public final boolean hasTiramisuFeatures() {
      return this.getSdkInt() >= 33;
   }

   public final boolean hasTiramisuApis() {
      return this.getSdkInt() >= 33;
   }

   // SDK extension level 7 for Tiramisu, or Android U and later
   public final boolean isExtensionVersionSupported() {
      // isAtLeastR comes first because SdkExtensions exists only from API 30. For example, API 31
      // with extension level 7 passes, and API 34 passes through the SDK_INT check alone.
      return this.isAtLeastR() && (SdkExtensions.getExtensionVersion(33) >= 7 || this.getSdkInt() >= 34);
   }
}
