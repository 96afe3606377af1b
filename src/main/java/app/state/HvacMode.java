/*
 * Enumerates climate-control modes as an empty interface with eight nested final classes, each
 * holding a single shared INSTANCE. All of them share one rule set: equals is true for any object
 * of the same class, hashCode returns a constant fixed per class, and toString gives the simple
 * class name. Because nothing links the classes but the interface, code that groups modes, such as
 * treating several as idle, has to list each class it means.
 */
package app.state;

public interface HvacMode {

    static final class Cooling implements HvacMode {
        /**
         * The shared value for this mode; constructing more is possible, and they compare equal to
         * it.
         */
        public static final app.state.HvacMode.Cooling INSTANCE = new app.state.HvacMode.Cooling();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // The class is final, so instanceof matches this class exactly and returns false for
            // null.
            if ( !( o instanceof app.state.HvacMode.Cooling ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A constant common to every Cooling instance, so equal values always produce equal
            // hashes.
            return 303359692;
        }

        @Override
        public String toString() {
            return "Cooling";
        }
    }

    static final class Defrost implements HvacMode {
        public static final app.state.HvacMode.Defrost INSTANCE = new app.state.HvacMode.Defrost();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Defrost ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 896444854;
        }

        @Override
        public String toString() {
            return "Defrost";
        }
    }

    static final class Heating implements HvacMode {
        public static final app.state.HvacMode.Heating INSTANCE = new app.state.HvacMode.Heating();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Heating ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 146928325;
        }

        @Override
        public String toString() {
            return "Heating";
        }
    }

    /**
     * Inactive, Standby, Undefined and Unknown are separate values; none equals another.
     */
    static final class Inactive implements HvacMode {
        public static final app.state.HvacMode.Inactive INSTANCE = new app.state.HvacMode.Inactive();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Inactive ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1384843256;
        }

        @Override
        public String toString() {
            return "Inactive";
        }
    }

    static final class Standby implements HvacMode {
        public static final app.state.HvacMode.Standby INSTANCE = new app.state.HvacMode.Standby();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Standby ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1748787584;
        }

        @Override
        public String toString() {
            return "Standby";
        }
    }

    /**
     * Undefined and Unknown are different classes and so are never equal to each other.
     */
    static final class Undefined implements HvacMode {
        public static final app.state.HvacMode.Undefined INSTANCE = new app.state.HvacMode.Undefined();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Undefined ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1822283933;
        }

        @Override
        public String toString() {
            return "Undefined";
        }
    }

    /**
     * This Unknown prints the same text as the Unknown classes in other state interfaces but
     * equals only instances of this class.
     */
    static final class Unknown implements HvacMode {
        public static final app.state.HvacMode.Unknown INSTANCE = new app.state.HvacMode.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // An Unknown from another interface is a different class and fails here.
            if ( !( o instanceof app.state.HvacMode.Unknown ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -933700835;
        }

        @Override
        public String toString() {
            return "Unknown";
        }
    }

    /**
     * Ventilation follows the same rules as every other mode here.
     */
    static final class Ventilation implements HvacMode {
        public static final app.state.HvacMode.Ventilation INSTANCE = new app.state.HvacMode.Ventilation();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.HvacMode.Ventilation ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -976976208;
        }

        @Override
        public String toString() {
            return "Ventilation";
        }
    }
}
