/*
 * Lazily creates one shared SessionCache whose untyped map stores DeviceLink entries by string
 * key. Callers get the shared object through getInstance and read entries with findEntry.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

import unnamed.NullChecks;

public class SessionCache
{

   /**
    * Checks instance once without the lock and again inside it, so only the first callers pay for
    * synchronization.
    */
   public static SessionCache getInstance()
   {
      if (instance == null) {
         synchronized (SessionCache.class) {
            if (instance == null) {
               instance = new SessionCache();
            }
         }
      }
      return instance;
   }

   /**
    * Runs the null check on one map lookup, then looks the key up again to cast the value to
    * DeviceLink.
    */
   public DeviceLink findEntry(String cacheKey)
   {
      NullChecks.checkNotNull(cache.get(cacheKey));
      return (DeviceLink) cache.get(cacheKey);
   }

   public static SessionCache instance;
   public Map cache;

   {
      cache = new HashMap<>();
   }
}
