package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.model.GaugeModel;
import com.sysalio.connected.internal.ui.model.Model;
import com.sysalio.connected.internal.ui.model.ModelType;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.internal.util.Preconditions;
import com.sysalio.connected.ui.CarUiException;

import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Gauge component.
 * 
 */
@SuppressWarnings("javadoc")
public class CarGauge extends CarWidget {

    /**
     * Notified while the user changes the value of the gauge.<br>
     * For date and time models the value is passed as a time in milliseconds.
     *
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnValueChangingListener {

        /**
         * Called while the user is changing the value.
         * 
         * @param carGauge
         *            The current gauge.
         * @param value
         *            The new value.
         */
        void onValueChanging(CarGauge carGauge, long value);
    }

    /**
     * Notified after the user selected a value of the gauge.<br>
     * For date and time models the value is passed as a time in milliseconds.
     *
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnValueSelectedListener {

        /**
         * Called after the user selected a value.
         * 
         * @param carGauge
         *            The current gauge.
         * @param value
         *            The new value.
         */
        void onValueSelected(CarGauge carGauge, long value);
    }

    /**
     * Builder for a gauge. Every id field starts at 0 and stays 0 unless its setter is called. An
     * unset action id is therefore 0, and the gauge reacts to an action with id 0.
     */
    @SuppressWarnings("unchecked")
    public static class Builder extends AbstractBuilder<Builder> {

        int mOnSelectedActionId;
        int mOnChangingActionId;
        int mImageModelId;
        Model mModel;
        int mTextModelId;

        /** {@inheritDoc} */
        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * The constructor copies the ids once, so later builder changes do not affect a built
         * gauge. The model object is shared by reference, not copied.
         */
        @Override
        public CarGauge build() {
            return new CarGauge(this);
        }

        /**
         * Set the action to let the user know when he has selected a value on
         * the car screen.
         * 
         * @param actionId
         *            The Id of the action, must be defined in the ui
         *            description.
         * 
         * @return The builder itself.
         */
        public Builder action(int actionId) {
            mOnSelectedActionId = actionId;
            return this;
        }

        /**
         * Set the action to let the user know when he is changing a value on the
         * car screen.
         * 
         * @param changeActionId
         *            The Id of the action, must be defined in the ui
         *            description.
         * 
         * @return The builder itself.
         */
        public Builder changeAction(int changeActionId) {
            mOnChangingActionId = changeActionId;
            return this;
        }

        /**
         * Set the image model of the gauge. Set<br/>
         * <ul>
         * <li>images to select using {@link CarGauge#setImage(int)}.</li>
         * <li>stream data to select using
         * {@link CarGauge#setImage(InputStream)}.</li>
         * <li>byte array to select using {@link CarGauge#setImage(byte[])}.</li>
         * </ul>
         * The image file name must be declared in the ui description.
         * 
         * @param imageModelId
         *            The id of the image model, must be defined in the ui
         *            description.
         * 
         * @return The builder itself.
         */
        public Builder imageModel(int imageModelId) {
            mImageModelId = imageModelId;
            return getThis();
        }

        /**
         * Set the model for {@link CarGauge#setValue(long)}.
         * 
         * @param model
         *            A gauge model. The model is connected to
         *            {@link CarGauge#setValue(long)} method.
         * 
         * @return The builder itself.
         * 
         * @see CarGauge#setValue(long)
         */
        public Builder model(Model model) {
            mModel = model;
            return this;
        }

        /**
         * Set the text model of the gauge. Set
         * <ul>
         * <li>text string to select using {@link CarGauge#setText(String)}</li>
         * <li>text id to select using {@link CarGauge#setText(int)}</li>
         * </ul>
         * 
         * @param textModelId
         *            The id of the text model.
         * 
         * @return The builder itself.
         */
        public Builder textModel(int textModelId) {
            mTextModelId = textModelId;
            return this;
        }
    }

    /**
     * One listener serves both the selected action and the changing action. The action id decides
     * which user listener is told.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int actionId, Map<Byte, Object> arguments) {
            Byte argumentType = RhmiParameterType.ACTION_PARAM_SELECTEDVALUE
                    .toByte();

            // A null map, or a map without the selected-value key, ends here and nobody is
            // notified.
            if (arguments != null && arguments.containsKey(argumentType)) {
                // This stays 0 when the value has an unexpected type, so the listener then
                // receives 0 rather than no call.
                int argumentValue = 0;

                try {
                    Object arg = arguments.get(argumentType);
                    // Byte, Short and Integer are widened to int with their sign kept, so a
                    // negative byte stays negative.
                    if (arg instanceof Byte) {
                        argumentValue = ((Byte) arg).byteValue();
                    }
                    else if (arg instanceof Short) {
                        argumentValue = ((Short) arg).shortValue();
                    }
                    else if (arg instanceof Integer) {
                        argumentValue = ((Integer) arg).intValue();
                    }
                    else {
                        sLogger.d("Unknown argument Type");
                    }
                }
                catch (ClassCastException e) {
                    sLogger.d(
                            "Unknown argument Type. Exception description: %s",
                            e.getMessage());
                }

                sLogger.d("Gauge value: %d", argumentValue);

                // The selected id is checked first. If both action ids are equal, for example both
                // left at 0, only the selected listener is notified.
                if (actionId == mOnSelectedActionId) {
                    notifyOnValueSelected(argumentValue);
                }
                else if (actionId == mOnChangingActionId) {
                    notifyOnValueChanging(argumentValue);
                }
            }
        }

    };

    private OnValueChangingListener mOnValueChangingListener;

    private OnValueSelectedListener mOnValueSelectedListener;

    private final int mOnSelectedActionId;
    private final int mOnChangingActionId;

    private final Model mModel;

    private final int mModelId;

    private final int mTextModelId;

    private final int mImageModelId;

    /**
     * No model check happens here. A missing model or a wrong model type only shows up once the
     * model type, getMin or getMax is used.
     */
    public CarGauge(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
        // A gauge without a model gets the model id 0.
        mModelId = builder.mModel == null ? 0 : builder.mModel.getId();
        mModel = builder.mModel;
        mTextModelId = builder.mTextModelId;
        mImageModelId = builder.mImageModelId;
        mOnSelectedActionId = builder.mOnSelectedActionId;
        mOnChangingActionId = builder.mOnChangingActionId;

    }

    /**
     * Unpacks the car's date value: day in bits 0-7, month in bits 8-15, year in bits 16-31.
     * Example: 0x00010203 gives year 1, month 2, day 3. The month is passed to GregorianCalendar
     * unchanged, and GregorianCalendar counts months from 0. The result is midnight of that day in
     * the default time zone.
     */
    private long convertDate(int date) {
        byte day = (byte) (date & 0x000000FF);
        byte month = (byte) ((date & 0x0000FF00) >> 8);
        short year = (short) ((date & 0xFFFF0000) >> 16);
        GregorianCalendar gregCal = new GregorianCalendar(year, month, day);
        return gregCal.getTimeInMillis();
    }

    /**
     * Convert a time in milliseconds to the internal date value.
     * 
     * @param date
     *            The time in milliseconds to convert.
     * @return The internal date value.
     */
    private int convertDateBack(long date) {

        // Read in the default time zone, so the same milliseconds can pack to a different day in
        // another zone.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(date);

        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        // This is the inverse layout of convertDate. Calendar.MONTH is 0-based, which matches what
        // convertDate passes in. Example: day 3, month 2, year 1 packs to 0x00010203.
        int dateVal = 0;
        dateVal = dateVal | day;
        dateVal = dateVal | (month << 8);
        dateVal = dateVal | (year << 16);

        return dateVal;
    }

    /**
     * Takes the low byte and the next byte of the packed value and sets them as calendar fields on
     * a fixed base day. The result is an absolute time on that day in the default time zone, not a
     * plain duration.
     */
    private long convertTime(long time) {
        byte seconds = (byte) (time & 0x00000000000000FF);
        byte minutes = (byte) ((time & 0x000000000000FF00) >> 8);
        GregorianCalendar gregCal = new GregorianCalendar(1970, 1, 1, 0,
                minutes, seconds);
        return gregCal.getTimeInMillis();
    }

    /**
     * Convert a time in milliseconds to the internal time value.
     * 
     * @param time
     *            The time in milliseconds to convert.
     * @return The internal time value.
     */
    private int convertTimeBack(long time) {

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(time);

        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        // Packs two calendar fields into the same two-byte layout that convertTime reads. Bits
        // above 15 stay 0.
        int timeVal = 0;
        timeVal = timeVal | second;
        timeVal = timeVal | (minute << 8);

        return timeVal;
    }

    /**
     * Guards the GaugeModel casts in getMin and getMax. It throws when the model is missing and
     * when the model is not a GaugeModel.
     */
    private void checkModel() throws CarUiException {
        if (mModel == null) {
            throw new CarUiException(
                    "No model defined for the CarGauge component. Component id = "
                            + getId());
        }
        if (!(mModel instanceof GaugeModel)) {
            throw new CarUiException(
                    "Wrong model type defined for a CarGauge component. Component id = "
                            + getId() + " Model id = " + mModelId);
        }
    }

    /**
     * @return The maximum allowed value for the gauge.
     * 
     * @see GaugeModel#getMax()
     */
    private int getMax() {
        checkModel();
        return ((GaugeModel) mModel).getMax();
    }

    /**
     * @return The minimum allowed value for the gauge.
     * 
     * @see GaugeModel#getMin()
     */
    private int getMin() {
        checkModel();
        return ((GaugeModel) mModel).getMin();
    }

    /**
     * A model must be set, because its type picks the conversion. Date and time values become
     * milliseconds, and all other types pass through unchanged. Without a listener nothing is
     * converted or called.
     */
    private void notifyOnValueChanging(int valueChanged) {
        long valueLong = valueChanged;
        if (mOnValueChangingListener != null) {
            if (mModel.getType() == ModelType.DATE) {
                valueLong = convertDate(valueChanged);
            }
            else if (mModel.getType() == ModelType.TIME) {
                valueLong = convertTime(valueLong);
            }
            mOnValueChangingListener.onValueChanging(this, valueLong);
        }
    }

    /**
     * Same conversion as notifyOnValueChanging, used for the selected action.
     */
    private void notifyOnValueSelected(int value) {
        long valueLong = value;
        if (mOnValueSelectedListener != null) {
            if (mModel.getType() == ModelType.DATE) {
                valueLong = convertDate(value);
            }
            else if (mModel.getType() == ModelType.TIME) {
                valueLong = convertTime(valueLong);
            }
            mOnValueSelectedListener.onValueSelected(this, valueLong);
        }
    }

    /**
     * Set the {@link CarGauge.OnValueChangingListener} in order to get notified when the user is
     * changing a value.
     * 
     * @param l
     *            The {@link CarGauge.OnValueChangingListener}
     * @see CarGauge.Builder#changeAction(int)
     */
    public void setOnValueChangingListener(OnValueChangingListener l)
            throws IllegalStateException {
        // Registers the shared action listener under the changing action id, then stores the
        // listener. A null listener keeps the registration but suppresses the notifications.
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mOnChangingActionId, mOnActionListener);
        mOnValueChangingListener = l;
    }

    /**
     * Set the {@link OnValueSelectedListener} in order to get notified when the user has selected
     * a value.
     * 
     * @param l
     *            The {@link OnValueSelectedListener}.
     * 
     * @see Builder#action(int)
     */
    public void setOnValueSelectedListener(OnValueSelectedListener l)
            throws IllegalStateException {
        // Same registration as the changing listener, under the selected action id.
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mOnSelectedActionId, mOnActionListener);
        mOnValueSelectedListener = l;
    }

    /**
     * Set the value of the gauge.<br>
     * For date and time models the value is a time in milliseconds, which is
     * converted to the internal date or time value.
     * 
     * @param value
     *            The value to set.
     * @throws IllegalArgumentException
     *             If the value is not in the range [getMin, getMax]
     * @throws IllegalStateException
     */
    public void setValue(long value) throws IllegalArgumentException,
            IllegalStateException, CarUiException {
        // Date and time values are milliseconds, so they skip the min/max range. The message
        // arguments getMin() and getMax() are still evaluated on every call. As a result
        // checkModel runs, and can throw, even for date and time models.
        Preconditions
                .checkArgument(mModel.getType() == ModelType.DATE
                        || mModel.getType() == ModelType.TIME
                        || getMin() <= value && value <= getMax(),
                        "Value=%s is out of range [%s, %s]", value, getMin(),
                        getMax());

        // A plain value has passed the range check against int bounds, so this cast keeps it. Date
        // and time values are replaced below.
        int newVal = (int) value;

        if (mModel.getType() == ModelType.DATE) {
            newVal = convertDateBack(value);
        }
        else if (mModel.getType() == ModelType.TIME) {
            newVal = convertTimeBack(value);
        }

        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // Uses the model id taken from the builder, which is 0 when no model was given.
        wrapper.updateGaugeModel(mModelId, newVal);
    }

    /**
     * Set an image for the gauge, images are those, defined in the ui
     * description.
     * 
     * @param imageId
     *            The id of the image, the associated file name must be
     *            Specified in the ui description.
     */
    public void setImage(int imageId) {
        // Writes to the image model id from the builder, which is 0 if imageModel was never
        // called.
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageIdModel(mImageModelId, imageId);
    }

    /**
     * Set an image for the gauge, image as stream.
     * 
     * @param imageStream
     *            The stream containing the image.
     * @throws CarUiException
     */
    public void setImage(InputStream imageStream) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageModel(mImageModelId, imageStream);
    }

    /**
     * Set an image for the gauge, image as byte array.
     * 
     * @param imageBytes
     *            The byte array containing the image.
     * @throws CarUiException
     */
    public void setImage(byte[] imageBytes) throws CarUiException {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateImageModel(mImageModelId, imageBytes);
    }

    /**
     * Set the desired text for the gauge.
     * 
     * @param text
     *            The text to show.
     */
    public void setText(String text) {
        // Writes to the text model id from the builder, which is 0 if textModel was never called.
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateDataModel(mTextModelId, text);
    }

    /**
     * Set the desired text id for the gauge, text id values must be specified
     * in the ui description.
     * 
     * @param textId
     *            The id of the text.
     */
    public void setText(int textId) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateTextIdModel(mTextModelId, textId);
    }

    /** {@inheritDoc} */
    @Override
    public String toDebugString() {
        String toString = super.toDebugString();

        toString += " model = " + mModelId + "\n";
        toString += " textModel = " + mTextModelId + "\n";
        toString += " imageModel = " + mImageModelId + "\n";
        toString += " action = " + mOnSelectedActionId + "\n";
        toString += " changeAction = " + mOnChangingActionId + "\n";

        return toString;
    }
}
