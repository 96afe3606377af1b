package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarActivity;

import java.util.Map;

/**
 * Radio button whose checked state is mirrored into a boolean model. It becomes checked either
 * through its head-unit action or by a call to check().
 */
public class CarRadioButton extends CarWidget {

    public static class Builder extends AbstractBuilder<Builder> {
        private int mActionId;

        private boolean mIsChecked;

        private int mModelId;
        private int mTextModelId;

        /**
         * Creates a {@link CarRadioButton}. All id's will be added when the
         * button object is added to the application.
         * 
         * @return {@link CarRadioButton}.
         */
        @Override
        public CarRadioButton build() {
            return new CarRadioButton(this);
        }

        public Builder action(int action) {
            mActionId = action;
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder isChecked(boolean checked) {
            this.mIsChecked = checked;
            return this;
        }

        public Builder model(int model) {
            this.mModelId = model;
            return this;
        }

        public Builder textModel(int model) {
            this.mTextModelId = model;
            return this;
        }
    }

    public interface OnToggleListener {
        /**
         * Invoked when the checked state of a radio button changes.
         * 
         * @param button
         *            The radio button whose state has changed.
         * @param isChecked
         *            The new checked state of the button.
         */
        void onToggle(CarRadioButton button, boolean isChecked);
    }

    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int actionIndex, Map<Byte, Object> args) {
            // action is triggered, check this radio button
            if (actionIndex == mActionId) {
                check();
            }
        }
    };

    private final int mActionId;

    private boolean mIsChecked;

    /**
     * True only while check() is running, which includes the onToggle() callback. This is what
     * lets clearCheck() reject calls made from inside the callback.
     */
    private boolean mIsToggling;

    private OnToggleListener mOnToggleListener;

    private final int mModelId;
    private final int mTextModelId;

    /**
     * Clears the check of this radio button.
     * 
     * @throws IllegalStateException
     *             If called from within the onToggle() callback.
     */
    public void clearCheck() throws IllegalStateException {
        // Clearing while check() is still notifying would leave the model out of step with the
        // state the listener was given.
        if (mIsToggling) {
            throw new IllegalStateException("Method can't be called from the onToggle() method");
        }

        mIsChecked = false;
        try {
            RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                    "RhmiAdapterWrapper");
            adapterWrapper.updateBooleanModel(mModelId, mIsChecked);
        } catch (IllegalStateException e) {
            sLogger.e("An exception occurred. Please see the description. %s", e.getMessage());
        }
    }

    /**
     * Checks this radio button and notifies the toggle listener.
     */
    public void check() {

        // The state is set before the listener runs, so isChecked() returns true inside
        // onToggle(). The model is written only after the listener returns.
        mIsChecked = true;
        mIsToggling = true;

        if (mOnToggleListener != null) {
            mOnToggleListener.onToggle(CarRadioButton.this, mIsChecked);
        }

        try {
            RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                    "RhmiAdapterWrapper");
            adapterWrapper.updateBooleanModel(mModelId, mIsChecked);
        } catch (IllegalStateException e) {
            sLogger.e("An exception occurred. Please see the description. %s", e.getMessage());
        }
        mIsToggling = false;

    }

    /**
     * 
     * Indicates if this radio button is checked.
     * 
     * @return True if this radio button is checked false otherwise.
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * 
     * Registers a callback to be invoked when this radio button is checked.
     * 
     * @param listener
     *            callback
     */
    public void setOnToggleListener(OnToggleListener listener) {
        mOnToggleListener = listener;
    }

    @Override
    public void setParent(CarActivity parent) throws IllegalStateException {
        // The action listener is registered here, so head-unit actions reach check() only once a
        // parent is set. Each setParent() call registers again.
        super.setParent(parent);

        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        actionDispatcher.addActionListener(mActionId, mOnActionListener);
    }

    /**
     * Sets the text of the radio button.
     * 
     * @param text
     *            The radio button text.
     */
    public void setText(String text) {

        // Keeps the local text in step with the model. The text-id variant below leaves mText
        // unchanged.
        mText = text;

        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateDataModel(mTextModelId, text);
    }

    /**
     * Sets the text of the radio button.
     * 
     * @param textId
     *            The resource id of the the text. The resource id of a
     *            preinstalled text or a text resource added by the application
     *            and located in the resource directory.
     */
    public void setText(int textId) {

        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // mText keeps the last string set. Only the model receives the id.
        adapterWrapper.updateTextIdModel(mTextModelId, textId);
    }

    @Override
    public String toDebugString() {
        String infoMessage = super.toDebugString();
        infoMessage += " model = " + mModelId + "\n";
        infoMessage += " textModel = " + mTextModelId + "\n";
        infoMessage += " action = " + mActionId + "\n";
        return infoMessage;
    }

    private CarRadioButton(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());

        mActionId = builder.mActionId;
        mModelId = builder.mModelId;
        mTextModelId = builder.mTextModelId;
        // The initial state is stored only locally. The model is first written by check() or
        // clearCheck().
        mIsChecked = builder.mIsChecked;

    }

}
