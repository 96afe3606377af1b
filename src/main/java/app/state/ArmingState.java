/*
 * Represents arming states as an interface with no methods, where each of the five nested final
 * classes stands for one state and offers a shared INSTANCE. Code tells the states apart by type,
 * through equals or instanceof, since the interface carries no behaviour of its own. Every nested
 * class repeats one pattern: equals accepts any object of its own class, hashCode returns a fixed
 * constant and toString returns the class's simple name.
 */
package app.state;

public interface ArmingState {

    static final class Armed implements ArmingState {
        /**
         * Pass this shared value around. The class is implicitly public with an implicit public
         * constructor, so other instances can exist; that is why equals tests the class rather
         * than identity.
         */
        public static final app.state.ArmingState.Armed INSTANCE = new app.state.ArmingState.Armed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // The class is final, so instanceof here matches exactly this class, and it rejects
            // null, so equals(null) returns false.
            if ( !( o instanceof app.state.ArmingState.Armed ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Every instance returns the same constant, which keeps hashCode consistent with
            // equals when these states are used as map keys or in sets.
            return -1147129149;
        }

        @Override
        public String toString() {
            return "Armed";
        }
    }

    static final class DataUnavailable implements ArmingState {
        public static final app.state.ArmingState.DataUnavailable INSTANCE = new app.state.ArmingState.DataUnavailable();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ArmingState.DataUnavailable ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1338899214;
        }

        @Override
        public String toString() {
            return "DataUnavailable";
        }
    }

    static final class FullyArmed implements ArmingState {
        public static final app.state.ArmingState.FullyArmed INSTANCE = new app.state.ArmingState.FullyArmed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ArmingState.FullyArmed ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -608814967;
        }

        @Override
        public String toString() {
            return "FullyArmed";
        }
    }

    static final class NotArmed implements ArmingState {
        public static final app.state.ArmingState.NotArmed INSTANCE = new app.state.ArmingState.NotArmed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ArmingState.NotArmed ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -382834400;
        }

        @Override
        public String toString() {
            return "NotArmed";
        }
    }

    static final class PartiallyArmed implements ArmingState {
        public static final app.state.ArmingState.PartiallyArmed INSTANCE = new app.state.ArmingState.PartiallyArmed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ArmingState.PartiallyArmed ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -212577275;
        }

        @Override
        public String toString() {
            return "PartiallyArmed";
        }
    }
}
