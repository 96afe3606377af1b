package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;

import java.util.Map;

/**
 * 
 * Class represents a checkbox.
 * 
 * When using serial access, the checkbox will be displayed using a check-symbol in front of the
 * text when checked. When not checked, the Checkbox will show no check-symbol.
 * 
 */
public class CarCheckbox extends CarWidget {

    /**
     * Interface definition for a callback to be invoked when the checked state of a compound button
     * changed.
     */
    public interface OnCheckedChangeListener {

        /**
         * This method is called when the checked state of a compound button is changed.
         * 
         * @param carCheckbox
         *            the checkbox whose state has changed.
         * @param isChecked
         *            The new checked state of carCheckbox.
         */
        void onCheckedChanged(CarCheckbox carCheckbox, boolean isChecked);
    }

    /**
     * The Builder is used to construct a CarCheckbox.
     * 
     */
    public static class Builder extends AbstractBuilder<Builder> {

        /**
         * Unset ids stay 0, and the initial checked state defaults to false.
         */
        private int mActionId;

        private int mModelId;

        private int mTextModelId;

        private boolean mIsChecked;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarCheckbox build() {
            return new CarCheckbox(this);
        }

        /**
         * Sets the action model id.
         * 
         * @param actionId
         *            the action id
         * @return builder for call-chaining
         */
        public Builder action(int actionId) {
            mActionId = actionId;
            return this;
        }

        /**
         * Sets the checked state of the checkbox.
         * 
         * @param isChecked
         *            the checked state
         * @return builder for call-chaining
         */

        public Builder isChecked(boolean isChecked) {
            mIsChecked = isChecked;
            return this;
        }

        /**
         * Sets the text model id.
         * 
         * @param textModelId
         *            the model id for text
         * @return builder for call-chaining
         */
        public Builder textModel(int textModelId) {
            mTextModelId = textModelId;
            return this;
        }

        /**
         * Sets the model id.
         * 
         * @param modelId
         *            the model id for state
         * @return builder for call-chaining
         */
        public Builder model(int modelId) {
            mModelId = modelId;
            return this;
        }
    }

    /**
     * A click on the car toggles the state first, so the listener receives the new value, not the
     * old one.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int id, Map<Byte, Object> events) {
            // toggle goes through setChecked, so the new state is also pushed to the boolean model
            // before the listener runs.
            toggle();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(CarCheckbox.this, mIsChecked);
            }
        }
    };

    private final int mActionId;
    private final int mModelId;
    private final int mTextModelId;
    /**
     * Local copy of the checked state. isChecked returns it and toggle flips it.
     */
    private boolean mIsChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Create a Checkbox using a CarCheckbox.Builder.
     * 
     * @param builder
     *            Builder to construct the CarCheckbox
     */
    private CarCheckbox(Builder builder) {
        // The initial checked state is only stored locally here. It is not sent to the boolean
        // model until setChecked runs.
        super(builder.getId(), builder.getText(), builder.getProperties());
        this.mActionId = builder.mActionId;
        this.mModelId = builder.mModelId;
        this.mTextModelId = builder.mTextModelId;
        this.mIsChecked = builder.mIsChecked;
    }

    /**
     * Updates the label of the checkbox
     * 
     * @param stringId
     *            new text id for the texts string
     * @throws IllegalStateException
     *             if the call to {@link RhmiAdapterWrapper} provides an illegal value.
     */
    public void setText(int stringId) throws IllegalStateException {
        ((RhmiAdapterWrapper)Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
            .updateTextIdModel(this.mTextModelId, stringId);
    }

    /**
     * Updates the label of the checkbox
     * 
     * @param text
     *            new text content for the texts string
     * @throws IllegalStateException
     *             if the call to {@link RhmiAdapterWrapper} provides an illegal value.
     */
    public void setText(String text) throws IllegalStateException {
        ((RhmiAdapterWrapper)Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
            .updateDataModel(this.mTextModelId, text);
    }

    /**
     * Checks the state of the checkbox
     * 
     * @return true if checked
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Sets the state of the checkbox
     * 
     * @param checked
     *            true, if checkbox should be checked
     * @throws CarUiException
     * @throws ConnectionException
     * @throws PermissionDeniedException
     */
    public void setChecked(boolean checked) throws CarUiException, ConnectionException,
        PermissionDeniedException {
        // The local state changes before the model update, so it stays changed even when that
        // update fails.
        mIsChecked = checked;
        try {
            ((RhmiAdapterWrapper)Services.getInstance(getAppName(), "RhmiAdapterWrapper"))
                .updateBooleanModel(this.mModelId, mIsChecked);
        } catch (IllegalStateException e) {
            // A failing model update is only logged, so the caller gets no exception for it.
            sLogger.e("An exception occurred. Please see the description. %s", e.getMessage());
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button changes.
     * 
     * @param l
     *            the callback that will run
     * @throws IllegalArgumentException
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener l)
        throws IllegalArgumentException {
        // A null listener just stops change notifications. Clicks from the car still toggle the
        // state.
        this.mOnCheckedChangeListener = l;
    }

    @Override
    public void setParent(CarActivity carActivity) {
        // Runs after the parent is set. Any IllegalStateException from the lookup or registration
        // is only logged as a warning, and the checkbox then receives no click actions.
        super.setParent(carActivity);
        try {
            ((RhmiActionDispatcher)Services.getInstance(getAppName(), "RhmiActionDispatcher"))
                .addActionListener(mActionId, mOnActionListener);
        } catch (IllegalStateException e) {
            sLogger.w(e.getMessage());
        }
    }

    @Override
    public String toDebugString() {
        // Appends the model, text model and action ids, one per line, after the base widget's
        // debug text.
        String debugString = super.toDebugString();
        debugString += " model = " + mModelId + "\n";
        debugString += " textModel = " + mTextModelId + "\n";
        debugString += " action = " + mActionId + "\n";
        return debugString;
    }

    /**
     * Toggles the state of the checkbox
     */
    public void toggle() {
        this.setChecked(!mIsChecked);
    }

}
