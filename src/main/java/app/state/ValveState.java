package app.state;

/**
 * Each value is a nested singleton class; the interface declares no members and is not sealed.
 */
public interface ValveState {

    /**
     * Prints "Closed" like ContactState.Closed but never equals it, since equals checks the exact
     * class.
     */
    static final class Closed implements ValveState {
        public static final app.state.ValveState.Closed INSTANCE = new app.state.ValveState.Closed();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ValveState.Closed ) ) return false;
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

    static final class NotSet implements ValveState {
        public static final app.state.ValveState.NotSet INSTANCE = new app.state.ValveState.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ValveState.NotSet ) ) return false;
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
    static final class Open implements ValveState {
        public static final app.state.ValveState.Open INSTANCE = new app.state.ValveState.Open();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ValveState.Open ) ) return false;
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

    static final class Unknown implements ValveState {
        public static final app.state.ValveState.Unknown INSTANCE = new app.state.ValveState.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.ValveState.Unknown ) ) return false;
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
