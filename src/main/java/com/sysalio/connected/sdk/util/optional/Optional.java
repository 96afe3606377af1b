package com.sysalio.connected.sdk.util.optional;

import java.util.NoSuchElementException;

/**
 * Minimal implementation of an Optional as existing in the Java8 API.<br>
 * Enhancement of {@link Optional} is the ability to notify the API user if the
 * object is present by using {@link Optional#isPresent()}.<br>
 * In case that {@link Optional#get()} is called without checking it before with
 * {@link Optional#isPresent()}, a {@link NotCheckedException} will be thrown.<br>
 * <br>
 * <b>Note</b>:<br>
 * - Instances of {@link Optional} may be NULL. Such usage is not supported at
 * all perhaps will result in <code>NullPointerExceptions</code>.<br>
 * - Not performing a check on the optional before obtaining the value via
 * {@link Optional#get()} will result in a {@link NotCheckedException}
 *
 *
 * @param <T>
 *            The type that may be present.
 */
public class Optional<T> {
    /**
     * Null is the only way to mark an empty Optional.
     */
    private final T mValue;

    /**
     * Set by isPresent and never cleared. It belongs to this instance only, so new Optionals start
     * unchecked.
     */
    private boolean mWasChecked;

    public Optional(T value) {
        mValue = value;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional other = (Optional)obj;

        if (mValue != null && mValue.equals(other.mValue)) {
            return true;
        }

        return false;
    }

    /**
     * @throws NotCheckedException
     *             if optional object was not checked using
     *             {@link Optional#isPresent()} before.
     * @throws NoSuchElementException
     *             if invoked on empty optional object.
     */
    public T get() {

        // The check comes before the emptiness test, so calling get on an empty Optional that was
        // never checked throws NotCheckedException, not NoSuchElementException.
        if (!mWasChecked) {
            throw new NotCheckedException("isPresent() was not called");
        }

        T value = mValue;
        if (value != null) {
            return value;
        } else {
            throw new NoSuchElementException("No value present");
        }
    }

    @Override
    public int hashCode() {
        // An empty Optional hashes to 0.
        return mValue != null ? mValue.hashCode() : 0;
    }

    /**
     * Returns <code>true</code> if there is a value present, otherwise
     * <code>false</code>.<br>
     * <b>Note</b>: It is necessary to use this method checking whether the
     * optional present a value or not. Finally, this also enables the usage of
     * {@link Optional#get()} to obtain the value this optional holds.
     *
     * @return whether the underlying object is set.
     */
    public boolean isPresent() {
        // Marks the Optional as checked even when it is empty, so a later get throws
        // NoSuchElementException instead of NotCheckedException.
        mWasChecked = true;
        return mValue != null;
    }

    /**
     * See {@link OptionalAction#run(Object)}
     *
     * @param action
     *            the action that should be performed if value is present.
     */
    public void ifPresent(OptionalAction<T> action) {
        // Does not require isPresent first and does not set the check flag. The check rule applies
        // only to get.
        T value = mValue;
        if (value != null) {
            action.run(value);
        }
    }

    /**
     * Performs the given action with the value if present or returns the
     * default value.<br>
     * See {@link OptionalReturnAction#call(Object)}
     *
     * @param action
     *            the action that should be performed with the value.
     * @param defaultValue
     *            the value that gets returned in case of the object is not
     *            present.
     * @return the value returned by the specified operation or the default
     *         value.
     */
    public <R> R orElse(OptionalReturnAction<T, R> action, R defaultValue) {
        T value = mValue;
        if (value != null) {
            // If the action returns null, null is returned, not defaultValue.
            return action.call(value);
        }

        return defaultValue;
    }

    /**
     * Performs the given action with the value if present and returns the
     * resulting object as an {@link Optional}.<br>
     * See {@link OptionalReturnAction#call(Object)}
     *
     * @param action
     *            the action that should be performed with the value.
     * @return the Optional object holding the value returned by the specified
     *         action.
     */
    public <R> Optional<R> ifPresent(OptionalReturnAction<T, R> action) {
        T value = mValue;
        if (value != null) {
            // An action that returns null yields an empty Optional. The new instance is unchecked,
            // so its get still needs isPresent first.
            return new Optional<R>(action.call(value));
        }

        return new Optional<R>(null);
    }

    /**
     * @return the value if present, otherwise returns the default value.<br>
     *         <b>Note</b>:<br>
     *         - Returns NULL if the value and default value are NULL.
     */
    public T orElse(T defaultValue) {
        // Does not set the check flag, so a later get still throws NotCheckedException unless
        // isPresent was called.
        T value = mValue;
        if (value != null) {
            return value;
        }

        return defaultValue;
    }

    @Override
    public String toString() {
        // A present value prints as "Optional[value]" and an empty Optional prints as
        // "Optional.empty".
        return mValue != null ? String.format("Optional[%s]", mValue) : "Optional.empty";
    }

    /**
     * Specifies the action that should be executed if an object is present.
     *
     * @param <T>
     *            the object type.
     */
    public static interface OptionalAction<T> {
        /**
         * @param t
         *            the present value
         */
        public void run(T t);
    }

    /**
     * Specifies the action that should be executed if an object is present and
     * the value that shall be returned.
     * <p>
     * See {@link OptionalReturnAction#call(Object)}.<br>
     * Concrete example:<br>
     * {@link Integer#valueOf(String)} fails when the string to convert would be
     * empty (String). Thus passing an Optional string containing an empty
     * string will not return NULL, instead it will cause the
     * <code>java.lang.NumberFormatException</code>. The below shown code
     * converting an Optional of string to an Optional of integer will return
     * NULL if the string was empty.
     *
     * <pre>
     * <code>
     *      public void run(Optional&lt;String> optionalStringToConvert) {
     *          // This method only gets called if optionalStringToConvert is present. Thus we do not need to check it.
     *          Optional&lt;Integer> testInteger = optionalStringToConvert.ifPresent(pString -> {
     *                  if (!pString.isEmpty()) {
     *                      return Integer.valueOf(pString);
     *                  }
     *
     *                  return null;
     *              });
     *
     *          }
     * </code>
     * </pre>
     *
     * @param <R>
     *            the return object type.
     * @param <T>
     *            the object type.
     */
    public static interface OptionalReturnAction<T, R> {
        /**
         * Performs the specified (<code>java.util.function.Function</code>)
         * action with the given value.<br>
         *
         * @param t
         *            the value to perform the action with.
         * @return the value being calculated based on the given value.
         */
        public R call(T t);
    }
}
