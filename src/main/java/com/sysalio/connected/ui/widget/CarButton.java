package com.sysalio.connected.ui.widget;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.ui.InternalApplication;
import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiActionSource;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.model.DataModel;
import com.sysalio.connected.internal.ui.model.TextIdModel;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;

import java.io.InputStream;
import java.util.Map;

/**
 * UI component that makes the position clickable.
 * 
 * <p>
 * To add an CarButton on your screen you've to follow this workflow:
 * <ul>
 * <li>Instantiate this component using {@link Builder} and passing the
 * necessary Model and Action ids</li>
 * <li>Assign a {@link RhmiModel} to the model instantiated and set it as
 * content of this UI element</li>
 * <li>Add an action on the widget and implement
 * {@link OnClickListener#onClick(CarButton)} in order to know when the user
 * clicked on it</li>
 * <li>Add the widget to the screen layout</li>
 * <li>Set the content of all the models bound to this widget</li>
 * </ul>
 * 
 * In order to manage the click you've two different ways:
 * <ol>
 * <li>Set a {@link OnBookmarkEventListener} on the widget</li>
 * <li>Set a {@link OnClickListener} on the widget</li>
 * </ol>
 * but not both of them.
 */
public class CarButton extends CarWidget {

    private OnBookmarkEventListener mBookmarkListener;

    private OnClickListener mClickListener;

    private OnSelectedListener mSelectedListener;

    private OnSpeechEventListener mSpeechListener;

    private final int mTextModelId;
    private final int mImageModelId;
    private final int mOnClickActionId;
    private final int mOnSelectedActionId;

    /**
     * Single dispatcher callback shared by all four listener setters. The click action id is
     * routed to the click, bookmark or speech callback, and the selected action id to the selected
     * callback. Listener fields are read when the event arrives, so a setter can swap a callback
     * without registering again.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAction(int id, Map<Byte, Object> properties) {
            if (id == mOnClickActionId) {
                // An event with no properties names no source, so it is treated as a plain click.
                if (properties.size() == 0 && mClickListener != null) {
                    mClickListener.onClick(CarButton.this);
                } else {
                    sLogger.d("onAction(%s)", properties.toString());
                    // The invoking source arrives as a number under ACTION_PARAM_INVOKEDBY and is
                    // compared with RhmiActionSource ordinals, so reordering that enum changes the
                    // routing.
                    int invokedBy = HmiHelper.convertPrimitiveToInteger(properties
                            .get(RhmiParameterType.ACTION_PARAM_INVOKEDBY.toByte()));
                    if (invokedBy == RhmiActionSource.COMPONENT_EVENT.ordinal() && mClickListener != null) {
                        mClickListener.onClick(CarButton.this);
                    } else if (invokedBy == RhmiActionSource.BOOKMARK_EVENT.ordinal()
                            && mBookmarkListener != null) {
                        mBookmarkListener.onBookmarkEvent(CarButton.this);
                    } else if (invokedBy == RhmiActionSource.SPEECH_EVENT.ordinal() && mSpeechListener != null) {
                        mSpeechListener.onSpeechEvent(CarButton.this);
                    } else if (mClickListener != null) {
                        mClickListener.onClick(CarButton.this);
                    }
                }
            } else if (id == mOnSelectedActionId && mSelectedListener != null) {
                mSelectedListener.onSelected(CarButton.this);
            }
        }
    };

    /**
     * Set the image model content providing the identifier.
     * 
     * @param id
     *            the resource identifier of the image.
     */
    public void setImage(int id) {
        // The adapter is looked up through Services on every call, under the widget's application
        // name; the widget keeps no reference to it.
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateImageIdModel(mImageModelId, id);
    }

    /**
     * Set the text to be displayed as raw text.
     * 
     * @param text
     *            the text to be displayed
     */
    public void setText(String text) {
        // Only this overload records the raw text in mText. The resource-id and formatted variants
        // update the model alone and leave mText at its previous value.
        mText = text;
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateDataModel(mTextModelId, text);
    }

    /**
     * Set the image model content providing the stream of the picture to
     * display.
     * 
     * @param inStream
     *            the stream of the image to be displayed
     * @throws CarUiException
     *             if the image cannot be displayed
     */
    public void setImage(InputStream inStream) throws CarUiException {
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateImageModel(mImageModelId, inStream);
    }

    /**
     * Set the text to be displayed using a resource identifier.
     * 
     * @param id
     *            the identifier of the text
     */
    public void setText(int id) {
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateTextIdModel(mTextModelId, id);
    }

    /**
     * Set the image model content providing the data of the picture to
     * display.
     * 
     * @param image
     *            the image to be displayed
     * @throws CarUiException
     *             if the image cannot be displayed
     */
    public void setImage(byte[] image) throws CarUiException {
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateImageModel(mImageModelId, image);
    }

    /**
     * Set the text to be displayed using a template that supports parameters.
     * 
     * @param format
     *            the text to be formatted and displayed
     * @param params
     *            the string parameters used for string formatting {@link String#format(String, Object...)
     *            String#format(String, Object...)}
     */
    public void setText(String format, Object... params) {
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // The model class tells the adapter how to treat the first argument: as a literal format
        // string here (DataModel), or as a text resource id in the int overload (TextIdModel).
        hmiApi.updateFormatDataModel(mTextModelId, format, params, DataModel.class);
    }

    /**
     * Set the text to be displayed using a resource identifiers that supports
     * parameters.
     * 
     * @param id
     *            the text to be formatted and displayed
     * @param params
     *            the string parameters used for string formatting {@link String#format(String, Object...)
     *            String#format(String, Object...)}
     */
    public void setText(int id, Object... params) {
        RhmiAdapterWrapper hmiApi = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        hmiApi.updateFormatDataModel(mTextModelId, id, params, TextIdModel.class);
    }

    /**
     * Use Builder class to instantiate the {@link CarButton}.
     * 
     * @param builder
     *            the builder storing the parameters of this component
     */
    public CarButton(Builder builder) {
        // Ids not set on the builder stay 0 and are used as they are.
        super(builder.getId(), builder.getText(), builder.getProperties());
        mTextModelId = builder.mTextModelId;
        mImageModelId = builder.mImageModelId;
        mOnClickActionId = builder.mOnClickActionId;
        mOnSelectedActionId = builder.mOnSelectedActionId;
    }

    /**
     * Gets the hosting {@link CarApplication} instance.
     * 
     * @return the hosting {@link CarApplication} or null if the application
     *         does not have a host
     */
    public CarApplication getCarApplication() {
        // Returns null until the button has a parent.
        return mParent != null ? mParent.getCarApplication() : null;
    }

    /**
     * Set a bookmark event listener on the object.
     * 
     * @param bookmarkListener
     *            the bookmarkListener to set
     * @throws IllegalStateException
     */
    public void setOnBookmarkEventListener(final OnBookmarkEventListener bookmarkListener)
            throws IllegalStateException {
        // Bookmark events come in on the click action id, so this registers on mOnClickActionId,
        // the same as the click setter.
        mBookmarkListener = bookmarkListener;
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Set a click listener on the object.
     * 
     * @param onClickListener
     *            the onClickListener to set
     * @throws IllegalStateException
     */
    public void setOnClickListener(final OnClickListener onClickListener) throws IllegalStateException {
        // The click, bookmark and speech setters all register the same listener on
        // mOnClickActionId. Passing null clears the callback but still registers.
        mClickListener = onClickListener;
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Set a selected listener on the object.
     * 
     * @param onSelectedListener
     *            the onSelectedListener to set
     * @throws IllegalStateException
     */
    public void setOnSelectedListener(final OnSelectedListener onSelectedListener)
            throws IllegalStateException {
        // Only this setter registers on mOnSelectedActionId.
        mSelectedListener = onSelectedListener;
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mOnSelectedActionId, mOnActionListener);
    }

    /**
     * Set a speech listener on the object.
     * 
     * @param speechListener
     *            the speechListener to set
     * @throws IllegalStateException
     */
    public void setOnSpeechEventListener(final OnSpeechEventListener speechListener)
            throws IllegalStateException {
        mSpeechListener = speechListener;
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        // speech events arrive on the click action
        dispatcher.addActionListener(mOnClickActionId, mOnActionListener);
    }

    /**
     * Register the {@link CarActivity} class to start once the user clicks on
     * this button.
     * 
     * @param targetClass
     *            the target activity to start when click occurs
     */
    public void setTarget(Class<? extends CarActivity> targetClass) {

        CarApplication app = getCarApplication();

        // Without a hosting application, the call does nothing and no target is recorded.
        if (app != null) {

            InternalApplication internalApp = (InternalApplication) app.getInternal();
            // The target is keyed by the click action id, so buttons that share an action id also
            // share one target.
            internalApp.setTargetStateForClickable(mOnClickActionId, targetClass);
        }
    }

    /**
     * Gets debug level information.
     * 
     * @return a {@link String} containing debug information
     */
    @Override
    public String toDebugString() {
        String debugSuper = super.toDebugString();
        StringBuffer debugString = new StringBuffer(debugSuper);
        debugString.append(" model = ").append(mTextModelId).append("\n");
        debugString.append(" imageModel = ").append(mImageModelId).append("\n");
        debugString.append(" action = ").append(mOnClickActionId).append("\n");
        debugString.append(" selectAction = ").append(mOnSelectedActionId).append("\n");
        return debugString.toString();
    }

    /**
     * The builder class for convenient creation and initialization of an
     * {@link CarButton} object.
     */
    public static class Builder extends AbstractBuilder<Builder> {
        /**
         * Any id not set stays at the int default 0.
         */
        int mTextModelId;
        int mImageModelId;
        int mOnSelectedActionId;
        int mOnClickActionId;

        /**
         * {@inheritDoc}
         */
        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public CarButton build() {
            return new CarButton(this);
        }

        /**
         * Specifies the action identifier which is gonna be executed once the
         * user clicks the widget.
         * 
         * @param id
         *            the action identifier associated to this widget
         * @return this {@link Builder} instance
         */
        public Builder action(int id) {
            mOnClickActionId = id;
            return this;
        }

        /**
         * Specifies the model identifier of the image associated to this
         * widget.
         * 
         * @param id
         *            the model identifier associated to this widget
         * @return this {@link Builder} instance
         */
        public Builder imageModel(int id) {
            mImageModelId = id;
            return getThis();
        }

        /**
         * Specifies the model identifier which is gonna be displayed through
         * this {@link CarButton} instance.
         * 
         * @param id
         *            the text model identifier associated to this widget
         * @return this {@link Builder} instance
         */
        public Builder model(int id) {
            mTextModelId = id;
            return this;
        }

        /**
         * Specifies the action identifier which is gonna be executed once the
         * user selects the widget.
         * 
         * @param id
         *            the action identifier associated to this widget
         * @return this {@link Builder} instance
         */
        public Builder selectAction(int id) {
            mOnSelectedActionId = id;
            return this;
        }
    }

    /**
     * Definition of a callback to be invoked when a button is selected.
     */
    public interface OnSelectedListener {

        /**
         * Called when a button is selected.
         * 
         * @param button
         *            the selected button
         */
        void onSelected(CarButton button);
    }

    /**
     * Definition of a callback to be invoked when a speech event is received.
     */
    public interface OnSpeechEventListener {

        /**
         * Called when a speech event is received.
         * 
         * @param button
         *            the button that received a speech event
         */
        void onSpeechEvent(CarButton button);
    }

    /**
     * Definition of a callback to be invoked when a bookmark event is received.
     */
    public interface OnBookmarkEventListener {

        /**
         * Called when a bookmark event is received.
         * 
         * @param button
         *            the button that received a bookmark event
         */
        void onBookmarkEvent(CarButton button);
    }

    /**
     * Definition of a callback to be invoked when a button is clicked.
     */
    public interface OnClickListener {

        /**
         * Called when a button is clicked.
         * 
         * @param button
         *            the clicked button
         */
        void onClick(CarButton button);
    }
}
