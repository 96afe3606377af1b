/*
 * Models charge states as an empty interface with ten nested final classes, each exposing one
 * shared INSTANCE and value equality decided by class alone. Code holding a ChargeState compares
 * it with equals against these INSTANCE values or checks its runtime type; no state carries data
 * or behaviour beyond its text. Equality, hashing and text follow the same rules in every nested
 * class. A new state therefore copies one class and changes the name in its instanceof test and in
 * toString.
 */
package app.state;

public interface ChargeState {

    static final class Charging implements ChargeState {
        /**
         * Prefer this constant to constructing new objects: a new Charging would still equal it,
         * but only this one is shared.
         */
        public static final app.state.ChargeState.Charging INSTANCE = new app.state.ChargeState.Charging();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.Charging ) ) return false;
            // Reached for any non-null Charging instance, including ones other than INSTANCE.
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value shared by all Charging instances, so equal objects always hash alike.
            return -486214046;
        }

        @Override
        public String toString() {
            return "Charging";
        }
    }

    /**
     * Inside this interface the simple name Error resolves to this nested class and shadows
     * java.lang.Error, so code in that scope that means the platform class has to qualify it.
     */
    static final class Error implements ChargeState {
        public static final app.state.ChargeState.Error INSTANCE = new app.state.ChargeState.Error();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.Error ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 981347255;
        }

        @Override
        public String toString() {
            return "Error";
        }
    }

    /**
     * FinishedFullyCharged, FinishedNotFull and FinishedTargetReached share no supertype besides
     * ChargeState, so a test for any finished state has to check each of the three classes.
     */
    static final class FinishedFullyCharged implements ChargeState {
        public static final app.state.ChargeState.FinishedFullyCharged INSTANCE = new app.state.ChargeState.FinishedFullyCharged();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.FinishedFullyCharged ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1169772809;
        }

        @Override
        public String toString() {
            return "FinishedFullyCharged";
        }
    }

    static final class FinishedNotFull implements ChargeState {
        public static final app.state.ChargeState.FinishedNotFull INSTANCE = new app.state.ChargeState.FinishedNotFull();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.FinishedNotFull ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -685916641;
        }

        @Override
        public String toString() {
            return "FinishedNotFull";
        }
    }

    static final class FinishedTargetReached implements ChargeState {
        public static final app.state.ChargeState.FinishedTargetReached INSTANCE = new app.state.ChargeState.FinishedTargetReached();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.FinishedTargetReached ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1635850974;
        }

        @Override
        public String toString() {
            return "FinishedTargetReached";
        }
    }

    /**
     * Initialization follows the same pattern as every other state; it equals only instances of
     * its own class.
     */
    static final class Initialization implements ChargeState {
        public static final app.state.ChargeState.Initialization INSTANCE = new app.state.ChargeState.Initialization();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.Initialization ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 216568785;
        }

        @Override
        public String toString() {
            return "Initialization";
        }
    }

    /**
     * Prints "Invalid", as ChargingConnectionType.Invalid does, though the two never compare equal.
     */
    static final class Invalid implements ChargeState {
        public static final app.state.ChargeState.Invalid INSTANCE = new app.state.ChargeState.Invalid();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // The instanceof check is the only thing separating this class from other values with
            // the same text.
            if ( !( o instanceof app.state.ChargeState.Invalid ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1620679654;
        }

        @Override
        public String toString() {
            return "Invalid";
        }
    }

    static final class NotCharging implements ChargeState {
        public static final app.state.ChargeState.NotCharging INSTANCE = new app.state.ChargeState.NotCharging();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.NotCharging ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1467479853;
        }

        @Override
        public String toString() {
            return "NotCharging";
        }
    }

    /**
     * This NotSet prints the same text as the NotSet classes of the other state interfaces, so
     * toString output alone cannot tell which interface a value belongs to.
     */
    static final class NotSet implements ChargeState {
        public static final app.state.ChargeState.NotSet INSTANCE = new app.state.ChargeState.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // A NotSet from another interface is a different class and fails this test.
            if ( !( o instanceof app.state.ChargeState.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 611918016;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    /**
     * WaitingForCharging and NotCharging are distinct values; neither equals the other.
     */
    static final class WaitingForCharging implements ChargeState {
        public static final app.state.ChargeState.WaitingForCharging INSTANCE = new app.state.ChargeState.WaitingForCharging();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ChargeState.WaitingForCharging ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -384457602;
        }

        @Override
        public String toString() {
            return "WaitingForCharging";
        }
    }
}
