/*
 * Represents the reading of a contact as an empty interface with four nested final classes, each
 * holding a shared INSTANCE. Equality depends only on the runtime class, hashCode is a fixed
 * constant per class, and toString yields the simple class name, so values can serve as set
 * members or map keys.
 */
package app.state;

public interface ContactState {

    /**
     * Prints "Closed" like DoorOpenState.Closed but never equals it, since equals checks the exact
     * class.
     */
    static final class Closed implements ContactState {
        /**
         * The shared value; further instances are possible but compare equal to this one.
         */
        public static final app.state.ContactState.Closed INSTANCE = new app.state.ContactState.Closed();

        @Override
        public boolean equals( Object o ) {
            // The identity test returns quickly for INSTANCE; the instanceof test that follows
            // covers other instances and null.
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ContactState.Closed ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // The same constant for every Closed instance, which keeps hashing consistent with
            // equals.
            return -143042233;
        }

        @Override
        public String toString() {
            return "Closed";
        }
    }

    /**
     * NotSet and Unknown are distinct values and never equal each other.
     */
    static final class NotSet implements ContactState {
        public static final app.state.ContactState.NotSet INSTANCE = new app.state.ContactState.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // Fails for NotSet values of other interfaces, even though they print the same text.
            if ( !( o instanceof app.state.ContactState.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 174767210;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    /**
     * Likewise "Open" matches DoorOpenState.Open only as text.
     */
    static final class Open implements ContactState {
        public static final app.state.ContactState.Open INSTANCE = new app.state.ContactState.Open();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ContactState.Open ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -214312731;
        }

        @Override
        public String toString() {
            return "Open";
        }
    }

    /**
     * Unknown follows the same pattern as the rest.
     */
    static final class Unknown implements ContactState {
        public static final app.state.ContactState.Unknown INSTANCE = new app.state.ContactState.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ContactState.Unknown ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1290719281;
        }

        @Override
        public String toString() {
            return "Unknown";
        }
    }
}
