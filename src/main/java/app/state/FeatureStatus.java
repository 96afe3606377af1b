/*
 * Reports a feature's status as an empty interface with five nested final classes, each providing
 * one shared INSTANCE. A value equals any object of its own class, hashes to a fixed per-class
 * constant and prints its simple name. Code branches on these values with equals or instanceof,
 * since the interface declares no methods.
 */
package app.state;

public interface FeatureStatus {

    static final class NotActivated implements FeatureStatus {
        /**
         * Use this shared value; a separately constructed NotActivated would still be equal to it.
         */
        public static final app.state.FeatureStatus.NotActivated INSTANCE = new app.state.FeatureStatus.NotActivated();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            // The class is final, so this is an exact class match, and null fails it.
            if ( !( o instanceof app.state.FeatureStatus.NotActivated ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Every instance returns this constant, which keeps hashCode consistent with equals.
            return -89722712;
        }

        @Override
        public String toString() {
            return "NotActivated";
        }
    }

    /**
     * NotSet here is unrelated to the NotSet classes in the other state interfaces; they print
     * alike but are never equal.
     */
    static final class NotSet implements FeatureStatus {
        public static final app.state.FeatureStatus.NotSet INSTANCE = new app.state.FeatureStatus.NotSet();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.FeatureStatus.NotSet ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 435785849;
        }

        @Override
        public String toString() {
            return "NotSet";
        }
    }

    static final class NotSupported implements FeatureStatus {
        public static final app.state.FeatureStatus.NotSupported INSTANCE = new app.state.FeatureStatus.NotSupported();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.FeatureStatus.NotSupported ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -313918587;
        }

        @Override
        public String toString() {
            return "NotSupported";
        }
    }

    /**
     * Ok is one value among five; only an Ok instance compares equal to it.
     */
    static final class Ok implements FeatureStatus {
        public static final app.state.FeatureStatus.Ok INSTANCE = new app.state.FeatureStatus.Ok();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.FeatureStatus.Ok ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1812406586;
        }

        @Override
        public String toString() {
            return "Ok";
        }
    }

    /**
     * PrivacyEnabled is its own class with no tie to NotActivated or NotSupported, so code
     * treating these alike must test each.
     */
    static final class PrivacyEnabled implements FeatureStatus {
        public static final app.state.FeatureStatus.PrivacyEnabled INSTANCE = new app.state.FeatureStatus.PrivacyEnabled();

        @Override
        public boolean equals( Object o ) {
            if ( this == o ) return true;
            if ( !( o instanceof app.state.FeatureStatus.PrivacyEnabled ) ) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1397868413;
        }

        @Override
        public String toString() {
            return "PrivacyEnabled";
        }
    }
}
