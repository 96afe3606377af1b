package com.sysalio.connected.sdk.util;

import java.util.Arrays;
import java.util.List;

/**
 * Helper method for comparison within equals methods.
 *
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public final class EqualsUtil {

    /** Identity comparison for a variable type that is defined as char . */
    @SuppressWarnings("squid:S1206")
    public static boolean equals(char aThis, char aThat) {
        return aThis == aThat;
    }

    /** Identity comparison for a variable type that is defined as long. */
    public static boolean equals(long aThis, long aThat) {
        return aThis == aThat;
    }

    /** Identity comparison for a variable type that is defined as boolean. */
    public static boolean equals(boolean aThis, boolean aThat) {
        return aThis == aThat;
    }

    /** Identity comparison for a variable type that is defined as float. */
    public static boolean equals(float aThis, float aThat) {
        // Compares bit patterns, so NaN equals NaN and 0.0f differs from -0.0f, as Float.equals
        // does and unlike ==.
        return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
    }

    /** Identity comparison for a variable type that is defined as double. */
    public static boolean equals(double aThis, double aThat) {
        // Bit-pattern comparison with the same NaN and signed-zero rules as the float version.
        return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
    }

    /**
     * Comparison for an object type.
     *
     * <p>A better form than {@link #equals(Object, Object)}, as this one takes in to account whether
     * an enclosing class is a parent and which object in the parent is tested.
     *
     * @param aThis Object to test
     * @param aParentThis Object to test the nested reference on
     * @param aThat Object to compare
     * @param aParentThat Object to compare to the nested reference on
     * @return True if all parameters are equal/same
     */
    @SuppressWarnings({ "squid:AvoidInstanceofChecksInAbstractClasses", "squid:S1067" })
    public static boolean equals(Object aThis, Object aParentThis, Object aThat, Object aParentThat) {
        // Returns true without calling equals when the pair is exactly the two parents. This stops
        // endless recursion when an object refers to itself.
        return isNestedEqualsCheck(aParentThis, aParentThat, aThis, aThat) || aThis == aThat
                || aThis != null && aThis.equals(aThat);
    }

    /**
     * Comparison for an object type.
     *
     * @param aThis Object to test
     * @param aThat Object to compare
     * @return True if all parameters are equal/same
     */
    @SuppressWarnings("squid:S1067")
    public static boolean equals(Object aThis, Object aThat) {
        // Two nulls are equal; null against non-null is not.
        return aThis == aThat || aThis != null && aThis.equals(aThat);
    }

    /**
     * Comparison for an object array type.
     *
     * @param aThis Object to test
     * @param aThat Object to compare
     * @return True if all parameters are equal/same
     */
    public static boolean equals(Object[] aThis, Object[] aThat) {
        // Shallow: each element pair is compared with its own equals.
        return Arrays.equals(aThis, aThat);
    }

    /** Comparison for a List type. */
    public static boolean equals(
            List aThis,
            Object aParentThis,
            List aThat,
            Object aParentThat) {

        if (aThis == aThat) {
            return true;
        }
        if (aThis == null || aThat == null) {
            return false;
        }
        // Checking size first avoids copying both lists with toArray when the answer is already
        // false.
        if (aThis.size() != aThat.size()) {
            return false;
        }

        return equals(aThis.toArray(), aParentThis, aThat.toArray(), aParentThat);
    }

    /** Comparison for an array type. */
    public static boolean equals(
            Object[] aThis,
            Object aParentThis,
            Object[] aThat,
            Object aParentThat) {

        if (aThis == aThat) {
            return true;
        }
        if (aThis == null || aThat == null) {
            return false;
        }
        if (aThis.length != aThat.length) {
            return false;
        }

        for (int idx = 0; idx < aThat.length; ++idx) {
            Object objThis = aThis[idx];
            Object objThat = aThat[idx];
            // A pair is skipped only when this side is aParentThis and that side is aParentThat at
            // the same index. Other pairs go through equals, and null matches only null.
            if (!isNestedEqualsCheck(aParentThis, aParentThat, objThis, objThat)
                    && (objThis == null ? objThat != null : !objThis.equals(objThat))) {
                return false;
            }
        }
        return true;
    }

    // PRIVATE //
    private EqualsUtil() {
        super();
    }

    /**
     * Method for determining whether an equals check requires special handling for supporting nested
     * types.
     *
     * @param aParentThis Object to test the nested reference on
     * @param aParentThat Object to compare to the nested reference on
     * @param aThis Object to test
     * @param aThat Object to compare
     * @return True if an nested type exists and it have been tested on
     */
    private static boolean isNestedEqualsCheck(
            Object aParentThis,
            Object aParentThat,
            Object aThis,
            Object aThat) {
        // Reference identity, not equals, so only the very parent objects count as nested.
        return aThis == aParentThis && aThat == aParentThat;
    }
}
