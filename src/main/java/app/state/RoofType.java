/*
 * Describes roof kinds as an empty interface with five nested final classes, each providing one
 * shared INSTANCE. Equality depends only on class, hashCode is a fixed constant per class, and
 * toString returns the simple class name. Values are therefore usable as map keys or set members,
 * and code distinguishes them with equals or instanceof.
 */
package app.state;

public interface RoofType {

    static final class Convertible implements RoofType {
        /**
         * The shared value for this kind; other instances may be made, and they compare equal to
         * it.
         */
        public static final app.state.RoofType.Convertible INSTANCE = new app.state.RoofType.Convertible();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // Since the class is final, instanceof is an exact class test, and it rejects null.
            if ( !( o instanceof app.state.RoofType.Convertible ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // One constant for all instances, keeping hashCode in line with equals.
            return 1473192590;
        }

        @Override
        public String toString() {
            return "Convertible";
        }
    }

    static final class Moon implements RoofType {
        public static final app.state.RoofType.Moon INSTANCE = new app.state.RoofType.Moon();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.RoofType.Moon ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 561063192;
        }

        @Override
        public String toString() {
            return "Moon";
        }
    }

    /**
     * NotSet and Unknown are distinct from each other and from the like-named classes of other
     * interfaces.
     */
    static final class NotSet implements RoofType {
        public static final app.state.RoofType.NotSet INSTANCE = new app.state.RoofType.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.RoofType.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1955396378;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    static final class Sun implements RoofType {
        public static final app.state.RoofType.Sun INSTANCE = new app.state.RoofType.Sun();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // Sun and Moon are separate classes, so neither equals the other.
            if ( !( o instanceof app.state.RoofType.Sun ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 987936085;
        }

        @Override
        public String toString() {
            return "Sun";
        }
    }

    static final class Unknown implements RoofType {
        public static final app.state.RoofType.Unknown INSTANCE = new app.state.RoofType.Unknown();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.RoofType.Unknown ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1393686227;
        }

        @Override
        public String toString() {
            return "Unknown";
        }
    }
}
