package com.sysalio.connected.internal.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.RhmiHelper;
import com.sysalio.connected.ui.model.AddressInfo;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.Map;

public class CarLocationInputView extends CarWidget {

    /**
     * Listener for registering for input ok callback. Implemented by the app.
     */
    public interface OnInputOkListener {

        /**
         * Callback for the result of the location input. In case the address contains invalid data, the information may be
         * incomplete.
         * 
         * @param addressInfo the location information
         */
        void onInputOk(AddressInfo addressInfo);
    }

    private OnInputOkListener mOnInputOkListener;

    private final int mActionId;

    /**
     * Only the id and action id are taken from the builder. The widget is created with empty text
     * and no property bag.
     */
    private CarLocationInputView(Builder builder) {
        super(builder.getId(), "", null);
        mActionId = builder.mActionId;
        sLogger.d("Constructor(%d)", mActionId);
    }

    private final OnActionListener mOnActionListener = new OnActionListener() {
        @Override
        public void onAction(int actionId, Map<Byte, Object> data) {
            sLogger.d("CarLocationInputView.onAction()");

            // Actions with another id or without data are ignored.
            if ((actionId == mActionId) && (data != null)) {
                // Throws ClassCastException if the location entry is not a String.
                String locationInput = (String) data.get(RhmiParameterType.ACTION_LOCATION_INPUT.toByte());
                sLogger.d("LocationInput = %s", locationInput);
                // Invalid JSON still yields an AddressInfo, so the listener may get one with empty
                // fields.
                AddressInfo addressInfo = RhmiHelper.jsonToAddressInfo(locationInput);
                
                if (addressInfo != null) {
                    sLogger.d("LocationAddress = %s", addressInfo.toString());
                }
                
                if (mOnInputOkListener != null) {
                    mOnInputOkListener.onInputOk(addressInfo);
                }
            }
        }
    };

    /**
     * Sets the {@link OnInputOkListener} to be informed in case the user presses the input ok button in the car input screen.
     * 
     * @param onInputOkListener the listener to inform
     */
    public void setOnInputOkListener(OnInputOkListener onInputOkListener) throws IllegalStateException {
        // The listener is stored before registration. An action that arrives after registration
        // can then always reach the current listener, and a null listener leaves actions ignored.
        mOnInputOkListener = onInputOkListener;
        RhmiActionDispatcher actionDispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        actionDispatcher.addActionListener(mActionId, mOnActionListener);
    }

    public static class Builder extends AbstractBuilder<Builder> {

        /**
         * Stays 0 unless action() is called.
         */
        private int mActionId;

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarLocationInputView build() {
            return new CarLocationInputView(this);
        }

        public Builder action(int actionId) {
            this.mActionId = actionId;
            return this;
        }
    }

}
