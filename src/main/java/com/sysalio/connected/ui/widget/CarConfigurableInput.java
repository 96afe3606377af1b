package com.sysalio.connected.ui.widget;

/**
 * This Input is just like a CarInput, but has a configurable text input
 * 
 */
public class CarConfigurableInput extends CarInput {

    /**
     * The different charset modes which are possible
     */
    public enum CharsetMode {
        NUMBERS,
        TELEPHONE
    }

    /**
     * Builder to construct CarConfigurableInput
     * 
     */
    public static class Builder extends CarInput.Builder {

        /**
         * Defaults are index 0 and password mode off.
         */
        private int mCharsetIndex;
        private boolean mPasswordMode;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarConfigurableInput build() {
            return new CarConfigurableInput(this);
        }

        /**
         * Sets the charset which should be used for the input
         * 
         * @param charsetIndex
         *            the charset
         * @return the builder itself
         */
        public Builder charsetIndex(int charsetIndex) {
            mCharsetIndex = charsetIndex;
            return this;
        }

        /**
         * Sets whether the password mode should be used
         * 
         * @param passwordMode
         *            the password mode
         * @return the builder itself
         */
        public Builder passwordMode(boolean passwordMode) {
            mPasswordMode = passwordMode;
            return this;
        }
    }

    /**
     * Raw index from the builder. getCharsetMode maps it to a CharsetMode.
     */
    private final int mCharsetIndex;

    private final boolean mPasswordMode;

    /**
     * Constructs CarConfigurableInput
     * 
     * @param builder
     *            Builder to construct CarConfigurableInput.
     */
    private CarConfigurableInput(Builder builder) {
        super(builder);
        mCharsetIndex = builder.mCharsetIndex;
        mPasswordMode = builder.mPasswordMode;
    }

    /**
     * Returns the charset for this input
     * 
     * @return the charset
     */
    public CharsetMode getCharsetMode() {
        // Only index 1 gives NUMBERS. Every other value, including the default 0, gives TELEPHONE.
        if (mCharsetIndex == 1) {
            return CharsetMode.NUMBERS;
        } else {
            return CharsetMode.TELEPHONE;
        }
    }

    /**
     * Returns whether this input should be a passwordMode Input, so actually every character
     * entered, gets displayed in asterisk (*)
     * 
     * @return whether this input is for passwords
     */
    public boolean isPasswordMode() {
        return mPasswordMode;
    }
}
