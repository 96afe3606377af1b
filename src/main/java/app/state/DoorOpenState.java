/*
 * Models a door's state as four nested singleton classes. Each has equals by exact class, a fixed
 * hash and its own name as its text. Callers tell the states apart with equals or instanceof.
 * Because equals accepts any instance of the same class, an extra instance made with new behaves
 * just like INSTANCE.
 */
package app.state;

/**
 * Each value is a nested singleton class; the interface declares no members and is not sealed.
 */
public interface DoorOpenState {

    /**
     * Prints "Closed" like ContactState.Closed but never equals it, since equals checks the exact
     * class.
     */
    static final class Closed implements DoorOpenState {
        /**
         * The shared value. The implicit constructor stays callable, so other instances can exist
         * and still compare equal.
         */
        public static final app.state.DoorOpenState.Closed INSTANCE = new app.state.DoorOpenState.Closed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // instanceof is false for null, so equals(null) returns false rather than throwing.
            if ( !( o instanceof app.state.DoorOpenState.Closed ) ) return false;
            return true;
        }

        /**
         * A fixed constant, consistent with class-based equals.
         */
        @Override
        public int hashCode() {
            return 345376801;
        }

        @Override
        public String toString() {
            return "Closed";
        }
    }

    /**
     * Distinct from Unknown: every nested class is final and none extends another, so equals never
     * matches across them.
     */
    static final class NotSet implements DoorOpenState {
        public static final app.state.DoorOpenState.NotSet INSTANCE = new app.state.DoorOpenState.NotSet();

        @Override
        public boolean equals( Object o ) {
            // Comparing INSTANCE with itself takes this branch and skips the type test.
            if ( this == o ) return true;
            if ( !( o instanceof app.state.DoorOpenState.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 663186244;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    /**
     * Likewise "Open" matches ContactState.Open only as text.
     */
    static final class Open implements DoorOpenState {
        public static final app.state.DoorOpenState.Open INSTANCE = new app.state.DoorOpenState.Open();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.DoorOpenState.Open ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1770550847;
        }

        @Override
        public String toString() {
            return "Open";
        }
    }

    /**
     * Test it with equals against INSTANCE or with instanceof; toString is only a label and is not
     * unique across interfaces.
     */
    static final class Unknown implements DoorOpenState {
        public static final app.state.DoorOpenState.Unknown INSTANCE = new app.state.DoorOpenState.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.DoorOpenState.Unknown ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 965368885;
        }

        @Override
        public String toString() {
            return "Unknown";
        }
    }
}
