/*
 * Holds a single debug flag as a value object: two instances are equal exactly when their flags
 * match, and the hash and text form follow that flag.
 */
package app.carconnection;

public final class A4AConfiguration {

    public final boolean debug;

    public A4AConfiguration(boolean debug) {
        this.debug = debug;
    }

    public final boolean getDebug() {
        return this.debug;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof A4AConfiguration) {
                if (this.debug == ((A4AConfiguration) obj).debug) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 1 for true and 0 for false, so equal flags always give equal hashes.
        boolean debug = this.debug;
        if (debug) {
            return 1;
        }
        return debug ? 1 : 0;
    }

    @Override
    public String toString() {
        return "A4AConfiguration(isDebug=" + this.debug + ")";
    }
}
