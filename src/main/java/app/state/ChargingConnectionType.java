/*
 * Describes how a charging connection is classified, as an empty interface with five nested final
 * classes. Each class holds one shared INSTANCE, counts any object of its own class as equal,
 * returns a per-class constant from hashCode and prints its simple name from toString. Values are
 * compared with equals or by instanceof; the interface declares no methods to call on them.
 */
package app.state;

public interface ChargingConnectionType {

    static final class Conductive implements ChargingConnectionType {
        /**
         * The shared value for this type. Other instances may be constructed, and they still
         * compare equal to it.
         */
        public static final app.state.ChargingConnectionType.Conductive INSTANCE = new app.state.ChargingConnectionType.Conductive();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // Being final, the class makes instanceof an exact class check; null fails it as well.
            if ( !( o instanceof app.state.ChargingConnectionType.Conductive ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Constant for every instance, so hashing agrees with equals.
            return -1866252071;
        }

        @Override
        public String toString() {
            return "Conductive";
        }
    }

    static final class Inductive implements ChargingConnectionType {
        public static final app.state.ChargingConnectionType.Inductive INSTANCE = new app.state.ChargingConnectionType.Inductive();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargingConnectionType.Inductive ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -685749332;
        }

        @Override
        public String toString() {
            return "Inductive";
        }
    }

    /**
     * Invalid, NotSet and Unknown are three separate values, each equal only to instances of its
     * own class, so a check that treats several of them alike must test each.
     */
    static final class Invalid implements ChargingConnectionType {
        public static final app.state.ChargingConnectionType.Invalid INSTANCE = new app.state.ChargingConnectionType.Invalid();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // ChargeState.Invalid prints the same text but fails this instanceof test.
            if ( !( o instanceof app.state.ChargingConnectionType.Invalid ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1208617042;
        }

        @Override
        public String toString() {
            return "Invalid";
        }
    }

    static final class NotSet implements ChargingConnectionType {
        public static final app.state.ChargingConnectionType.NotSet INSTANCE = new app.state.ChargingConnectionType.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargingConnectionType.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Like the other classes here, a single constant serves all instances.
            return -1202489644;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    static final class Unknown implements ChargingConnectionType {
        public static final app.state.ChargingConnectionType.Unknown INSTANCE = new app.state.ChargingConnectionType.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargingConnectionType.Unknown ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1036008795;
        }

        @Override
        public String toString() {
            return "Unknown";
        }
    }
}
