/*
 * Immutable holder of a single debug flag, with equality based only on that flag.
 */
package config.a4a;

public final class A4AConfiguration {
   public final boolean isDebug;

   public A4AConfiguration(final boolean debug) {
      this.isDebug = debug;
   }

   public final boolean isDebug() {
      return this.isDebug;
   }

   @Override
   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof A4AConfiguration)) {
         return false;
      } else {
         A4AConfiguration that = (A4AConfiguration)other;
         return this.isDebug == that.isDebug;
      }
   }

   @Override
   public int hashCode() {
      // The hash is 1 when the flag is set and 0 otherwise, so equal instances always hash alike;
      // for example, true gives 1 and false gives 0.
      int value = this.isDebug ? 1 : 0;
      int hash = value;
      if (value != 0) {
         hash = 1;
      }

      return hash;
   }

   @Override
   public String toString() {
      return "A4AConfiguration(isDebug=" + this.isDebug + ")";
   }
}
