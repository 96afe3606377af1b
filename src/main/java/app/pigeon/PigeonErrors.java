/*
 * Converts failures and single values into the fixed-size lists used as replies, and builds the
 * error reported when a channel cannot be reached. The first three methods only delegate to the
 * last three, so each pair of methods returns identical results.
 */
package app.pigeon;

import android.util.Log;

import com.torvatec.evreza.rke.RemoteKeylessEntryPigeonError;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class PigeonErrors {
   public static final RemoteKeylessEntryPigeonError channelError(String channelName) {
      return createChannelError(channelName);
   }

   public static final List errorAsList(Throwable th) {
      return errorDetailsList(th);
   }

   public static final List singleAsList(Object obj) {
      return objectAsList(obj);
   }

   public static final RemoteKeylessEntryPigeonError createChannelError(final String channelName) {
      return new RemoteKeylessEntryPigeonError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
   }

   public static final List errorDetailsList(final Throwable th) {
      // A RemoteKeylessEntryPigeonError keeps its own code, message and details. Any other
      // throwable is flattened into three strings: its simple class name, its toString text, and
      // its cause joined with its stack trace.
      if (th instanceof RemoteKeylessEntryPigeonError) {
         RemoteKeylessEntryPigeonError pigeonError = (RemoteKeylessEntryPigeonError) th;
         return CollectionsKt.listOf(new Object[]{pigeonError.getCode(), pigeonError.getMessage(), pigeonError.getDetails()});
      }
      return CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
   }

   public static final List objectAsList(final Object obj) {
      return CollectionsKt.listOf(obj);
   }
}
