package com.sysalio.connected.sdk.util;

import java.util.List;

/**
 * Helper methods for generating hash code.
 *
 *
 */
@SuppressWarnings("squid:ClassVariableVisibilityCheck")
public final class HashCodeUtil {

    /**
     * Seed value for start creation of hash code.
     */
    public static final int SEED = 17;

    /**
     * Builds a hash-code contribution of a type that is defined as boolean.
     */
    public static int hash(int aSeed, boolean aBool) {
        // Each step is 37 * seed + value; e.g. hash(SEED, true) = 37 * 17 + 1 = 630.
        return primeMultiplication(aSeed) + (aBool ? 1 : 0);
    }

    /**
     * Builds a hash-code contribution of a type that is defined as char.
     */
    public static int hash(int aSeed, char aChar) {
        return primeMultiplication(aSeed) + aChar;
    }

    /**
     * Builds a hash-code contribution of a type that is defined as int.
     */
    public static int hash(int aSeed, int aInt) {
        return primeMultiplication(aSeed) + aInt;
    }

    /**
     * Builds a hash-code contribution of a type that is defined as long.
     */
    public static int hash(int aSeed, long aLong) {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; e.g. 1L << 32
        // contributes 1.
        return primeMultiplication(aSeed) + (int) (aLong ^ (aLong >>> 32));
    }

    /**
     * Builds a hash-code contribution of a type that is defined as float.
     */
    public static int hash(int aSeed, float aFloat) {
        // Hashing the bit pattern keeps this consistent with EqualsUtil's float comparison.
        return hash(aSeed, Float.floatToIntBits(aFloat));
    }

    /**
     * Builds a hash-code contribution of a type that is defined as double.
     */
    public static int hash(int aSeed, double aDouble) {
        return hash(aSeed, Double.doubleToLongBits(aDouble));
    }

    /**
     * Builds a hash-code contribution of a type that is defined as Object.
     */
    public static int hash(int aSeed, Object aObject) {
        int result;
        // Null contributes as if its hash code were 0, but the seed is still multiplied.
        if (aObject == null) {
            result = hash(aSeed, 0);
        } else {
            result = hash(aSeed, aObject.hashCode());
        }
        return result;
    }

    /**
     * Builds a hash-code contribution of a type that is defined as Object, while accounting for nested
     * references.
     */
    public static int hash(int aSeed, Object aObject, Object aParent) {
        // When aObject is aParent itself, the seed comes back unchanged, with no multiply. This
        // avoids endless recursion through the parent's hashCode.
        if (isNonNested(aParent, aObject)) {
            if (aObject == null) {
                aSeed = hash(aSeed, 0);
            } else {
                aSeed = hash(aSeed, aObject.hashCode());
            }
        }
        return aSeed;
    }

    /**
     * Builds a hash-code contribution of a type that is defined as often as in a List type.
     *
     * @return a partial result for <code>aIteratorObjects</code>.
     */
    public static int hash(int aSeed, List aIteratorObjects, Object aParent) {
        int result;
        if (aIteratorObjects == null) {
            result = hash(aSeed, 0);
        } else {
            // A list hashes the same as an array of its elements.
            result = hash(aSeed, aIteratorObjects.toArray(), aParent);
        }
        return result;
    }

    /**
     * Builds a hash-code contribution of a type that is defined as often as in a Array type.
     *
     * @return a partial result for <code>aArrayObjects</code>.
     */
    public static int hash(int aSeed, Object[] aArrayObjects, Object aParent) {
        int result;
        if (aArrayObjects == null) {
            result = hash(aSeed, 0);
        } else {
            // An empty array leaves the seed unchanged, while a null array is hashed like the
            // value 0.
            result = aSeed;
            for (Object objNext : aArrayObjects) {
                // Skips elements that are the parent or the array itself. Each other element adds
                // one 37 * result step.
                if (isNonNested(aParent, objNext, aArrayObjects)) {
                    result = hash(result, objNext);
                }
            }
        }
        return result;
    }

    private HashCodeUtil() {
        super();
    }

    // PRIVATE //

    /**
     * An odd prime used as multiplier.
     */
    private static final int S_ODD_PRIME_NUMBER = 37;

    private static int primeMultiplication(int aSeed) {
        // Overflow wraps silently in int arithmetic.
        return S_ODD_PRIME_NUMBER * aSeed;
    }

    /** Check if specified fields are nested to ensure no infinite loops. */
    private static boolean isNonNested(Object aParent, Object aField1) {
        return aField1 != aParent;
    }

    /** Check if specified fields are nested to ensure no infinite loops. */
    private static boolean isNonNested(Object aParent, Object aField1, Object[] aField2) {
        return aField1 != aParent && aField1 != aField2;
    }
}
