package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;

import java.util.Map;

/**
 * Implementation for an input component. This can be used as a Speller or a
 * ListView item to let the user enter data.
 * 
 */
public class CarInput extends CarWidget {

    /**
     * Used to get notified about input.
     * 
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnInputKeyListener {
        /**
         * Called when a Delete Event has been triggered by the user.
         * 
         * @param input
         *            The current input.
         */
        void onInputDelete(CarInput input);

        /**
         * Called when a Delete All Event has been triggered by the user.
         * 
         * @param input
         *            The current input.
         */
        void onInputDeleteAll(CarInput input);

        /**
         * Called on every key press the user enters.
         * 
         * @param input
         *            The current input.
         * @param key
         *            The key value.
         */
        void onInputKey(CarInput input, String key);
    }

    /**
     * Used to get notified when an input is selected.
     * 
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnInputSelectedListener {

        /**
         * Called when the input has been finished.
         * 
         * @param input
         *            The current input.
         */
        void onInputSelected(CarInput input);
    }

    /**
     * Used to get notified when the user has selected an item, from the
     * suggestion list.
     * 
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnInputSuggestionListener {
        /**
         * Called when the user has selected an item from the suggestion list.
         * 
         * @param input
         *            The current input element.
         * @param selectedItemIndex
         *            The index in the suggested list that has been selected by the user.
         */
        void onInputSuggestion(CarInput input, int selectedItemIndex);
    }

    /**
     * Builder for an input. Ids that are not set stay 0. Two unset action ids are then equal, and
     * onAction runs only the first branch that matches.
     */
    @SuppressWarnings("unchecked")
    public static class Builder extends AbstractBuilder<Builder> {

        private int mActionId;

        private int mModelId;
        private int mResultActionId;
        private int mResultModelId;
        private int mSuggestActionId;
        private int mSuggestModelId;
        private int mSuggestStateId;
        private int mTextModelId;

        /** {@inheritDoc} */
        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public CarInput build() {
            return new CarInput(this);
        }

        /**
         * Set the on Key action. Using this as the action id of a speller will
         * trigger {@link CarInput.OnInputKeyListener#onInputKey(CarInput, String)} when a key 
         * has been pressed.
         * 
         * @param actionId
         *            The action id, used to identify the action in the ui
         *            description.
         * @return The builder itself to alter in a fluent way.
         */
        public Builder action(int actionId) {
            mActionId = actionId;
            return this;
        }

        /**
         * Set the model that holds the input possibilities.
         * 
         * @param modelId
         *            The Id of the model.
         * @return The builder itself to alter in a fluent way.
         * @see CarInput#setInputPossibilities(String)
         */
        public Builder model(int modelId) {
            mModelId = modelId;
            return this;
        }

        /**
         * Set the action to get notified when the input has been finished.
         * 
         * @param resultActionId
         *            The action id, used to identify the action in the ui
         *            description.
         * @return The builder itself to alter in a fluent way.
         */
        public Builder resultAction(int resultActionId) {
            mResultActionId = resultActionId;
            return this;
        }
        
        /**
         * Set the model that holds the result text of the input.
         * 
         * @param resultModelId
         *            The Id of the model.
         * @return The builder itself to alter in a fluent way.
         * @see CarInput#setInputText(String)
         */
        public Builder resultModel(int resultModelId) {
            mResultModelId = resultModelId;
            return this;
        }

        /**
         * Set the action to get the selected suggestion from the list.
         * 
         * @param suggestActionId
         *            The action id, used to identify the action in the ui
         *            description.
         * @return The builder itself to alter in a fluent way.
         */
        public Builder suggestAction(int suggestActionId) {
            mSuggestActionId = suggestActionId;
            return this;
        }

        /**
         * Set the model that holds the suggestion list.
         * 
         * @param suggestModelId
         *            The Id of the model.
         * @return The builder itself to alter in a fluent way.
         * @see CarInput#setInputSuggestions(CarListAdapter)
         */
        public Builder suggestModel(int suggestModelId) {
            mSuggestModelId = suggestModelId;
            return this;
        }

        /**
         * Set the suggestion state id of the input component.
         * 
         * @param suggestStateId
         *            The state id must be specified in the ui description.
         * @return The builder itself to alter in a fluent way.
         */
        public Builder suggestState(int suggestStateId) {
            mSuggestStateId = suggestStateId;
            return this;
        }

        /**
         * Set the model used to set the text of the input.
         * 
         * @param textModelId
         *            The Id of the model.
         * @return The builder itself to alter in a fluent way.
         */
        public Builder textModel(int textModelId) {
            mTextModelId = textModelId;
            return this;
        }
    }

    /**
     * Key strings the speller sends for delete all and delete. Any other string is passed on as a
     * normal key.
     */
    private static final String INPUT_DELETE_ALL = "delall";

    private static final String INPUT_DELETE = "del";

    /**
     * Mirrors the value last sent by startWaitingAnimation or stopWaitingAnimation.
     */
    private boolean mIsWaitingAnimation;

    private OnInputKeyListener mOnInputKeyListener;

    private OnInputSelectedListener mOnInputSelectedListener;

    private OnInputSuggestionListener mOnInputSuggestionListener;
    private final int mActionId;

    private final int mResultActionId;
    private final int mSuggestActionId;

    private final int mModelId;

    private final int mResultModelId;

    private final int mSuggestModelId;

    private final int mSuggestStateId;

    private final int mTextModelId;

    /**
     * Copies ids only. Nothing is registered with the car until a listener setter is called.
     */
    public CarInput(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());

        mActionId = builder.mActionId;
        mResultActionId = builder.mResultActionId;
        mSuggestActionId = builder.mSuggestActionId;

        mModelId = builder.mModelId;
        mResultModelId = builder.mResultModelId;
        mSuggestModelId = builder.mSuggestModelId;
        mSuggestStateId = builder.mSuggestStateId;
        mTextModelId = builder.mTextModelId;
    }

    /**
     * Let the user handle an on input event.
     * <p>
     * This method is called every time, when the action set by
     * {@link CarInput.Builder#action(int)} occurs.<br/>
     * Calls to to {@link CarInput.OnInputKeyListener#onInputDelete(CarInput)},
     * {@link CarInput.OnInputKeyListener#onInputDeleteAll(CarInput)} or
     * {@link CarInput.OnInputKeyListener#onInputKey(CarInput, String)} will be
     * triggered, as defined
     * </p>
     * 
     * @param inputValue
     *            The text key value passed.
     */
    public void handleOnInput(String inputValue) {
        // Without a key listener the input is dropped, even a null one.
        if (mOnInputKeyListener == null) {
            return;
        }
        // Once a key listener is set, inputValue must be non-null, because equals is called on it.
        // The comparison is exact, including case.
        if (inputValue.equals(INPUT_DELETE)) {
            mOnInputKeyListener.onInputDelete(this);
        }
        else if (inputValue.equals(INPUT_DELETE_ALL)) {
            mOnInputKeyListener.onInputDeleteAll(this);
        }
        else {
            mOnInputKeyListener.onInputKey(this, inputValue);
        }
    }

    /**
     * Let the user handle a on input selected event.
     * <p>
     * Can be called every time, when a {@link CarInput.Builder#resultAction(int)}
     * occurs.<br/>
     * Calls to {@link CarInput.OnInputSelectedListener#onInputSelected(CarInput)} will be
     * triggered, as defined
     * </p>
     * 
     */
    public void handleOnInputSelected() {
        if (mOnInputSelectedListener != null) {
            mOnInputSelectedListener.onInputSelected(this);
        }
    }

    /**
     * Let the user handle an on input suggestion event.
     * <p>
     * This method is called every time, when a {@link CarInput.Builder#suggestAction(int)}
     * occurs.<br/>
     * Calls to {@link CarInput.OnInputSuggestionListener#onInputSuggestion(CarInput, int)}
     * will be triggered, as defined
     * </p>
     * 
     * @param value
     *            The selected item index.
     */
    public void handleOnInputSuggestion(int value) {
        if (mOnInputSuggestionListener != null) {
            mOnInputSuggestionListener.onInputSuggestion(this, value);
        }
    }

    /**
     * Set the pool of possible values that the user can select, for the current
     * element in text format.
     * 
     * @param possibilities
     *            The possible values.
     * @see Builder#model(int)
     */
    public void setInputPossibilities(String possibilities) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateDataModel(mModelId, possibilities);
    }

    /**
     * Set the suggestion list for the current input.
     * 
     * @param list
     *            The list for the suggestions.
     * @param <T> the type of elements within the list.
     * @see Builder#suggestAction(int)
     * @see Builder#suggestModel(int)
     * @see Builder#suggestState(int)
     */
    public <T> void setInputSuggestions(CarListAdapter<T> list) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // Sends the whole list, from index 0 up to list.size(). The list must not be null.
        wrapper.updateListModel(mSuggestModelId, list, 0, list.size(), true);

    }

    /**
     * Update the value for the input element.
     * 
     * <p>
     * Updates the result model associated with the input.
     * </p>
     * 
     * @param value
     *            The value to show.
     * @see Builder#resultModel(int)
     */
    public void setInputText(String value) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // Writes to the result model, not to the text model that setText uses.
        wrapper.updateDataModel(mResultModelId, value);
    }

    /**
     * Set the {@link CarInput.OnInputKeyListener} for the input.
     * 
     * <p>
     * The provided listener will be called after registration if the user has
     * triggered a listener event.
     * </p>
     * 
     * @param l
     *            The {@link OnInputKeyListener}.
     * @throws IllegalStateException
     * @see CarInput.Builder#action(int)
     */
    public void setOnInputKeyListener(OnInputKeyListener l)
            throws IllegalStateException {
        // One action listener is registered for the key, result and suggestion ids, and its id
        // checks route each action. A null listener keeps the registration, but nothing is called.
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mActionId, mOnActionListener);
        mOnInputKeyListener = l;
    }

    /**
     * Set the {@link CarInput.OnInputSelectedListener} for the input.
     * 
     * <p>
     * The provided listener will be called after registration if the user has
     * triggered a listener event.
     * </p>
     * 
     * @param l
     *            The {@link CarInput.OnInputSelectedListener}.
     * @throws IllegalStateException
     * @see CarInput.Builder#resultAction(int)
     */
    public void setOnInputSelectedListener(OnInputSelectedListener l)
            throws IllegalStateException {
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mResultActionId, mOnActionListener);
        mOnInputSelectedListener = l;
    }

    /**
     * Set the {@link CarInput.OnInputSuggestionListener} for the input.
     * 
     * <p>
     * The provided listener will be called after registration if the user has
     * triggered a listener event.
     * </p>
     * 
     * @param l
     *            The {@link CarInput.OnInputSuggestionListener}.
     * @throws IllegalStateException
     * @see CarInput.Builder#suggestAction(int)
     */
    public void setOnInputSuggestionListener(OnInputSuggestionListener l)
            throws IllegalStateException {
        RhmiActionDispatcher dispatcher = (RhmiActionDispatcher) Services.getInstance(getAppName(),
                "RhmiActionDispatcher");
        dispatcher.addActionListener(mSuggestActionId, mOnActionListener);
        mOnInputSuggestionListener = l;
    }

    /**
     * Set the text for the input element.
     * 
     * @param text
     *            The text to set.
     * @see Builder#textModel(int)
     */
    public void setText(String text) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateDataModel(mTextModelId, text);
    }

    /**
     * Set the text id for the input element.
     * 
     * @param text
     *            The text id, must be specified in the ui description.
     * @see Builder#textModel(int)
     */
    public void setText(int text) {
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.updateTextIdModel(mTextModelId, text);
    }

    /**
     * Start the waiting animation for the current input element.
     * 
     */
    public void startWaitingAnimation() {
        // The flag is set before the property is sent, so it records the request even if the call
        // fails.
        mIsWaitingAnimation = true;
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.setProperty(getId(), RhmiPropertyType.LABEL_WAITINGANIMATION,
                mIsWaitingAnimation);
    }

    /**
     * Stop the waiting animation for the current input element.
     * 
     */
    public void stopWaitingAnimation() {
        mIsWaitingAnimation = false;
        RhmiAdapterWrapper wrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        wrapper.setProperty(getId(), RhmiPropertyType.LABEL_WAITINGANIMATION,
                mIsWaitingAnimation);
    }

    /** {@inheritDoc} */
    @Override
    public String toDebugString() {
        String toString = super.toDebugString();

        toString += " model = " + mModelId + "\n";
        toString += " resultModel = " + mResultModelId + "\n";
        toString += " suggestModel = " + mSuggestModelId + "\n";
        toString += " action = " + mActionId + "\n";
        toString += " resultAction = " + mResultActionId + "\n";
        toString += " suggestAction = " + mSuggestActionId + "\n";
        toString += " suggestState = " + mSuggestStateId + "\n";
        toString += " textModel = " + mTextModelId + "\n";

        return toString;
    }

    /**
     * The {@link OnActionListener} which will call our listeners
     * {@link OnInputKeyListener}, {@link OnInputSuggestionListener} or
     * {@link OnInputSelectedListener}.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {
        // Field initializers run before the constructor body, so this listener exists before any
        // setter can register it, even though it is declared last. The ids are read when an action
        // arrives, after construction.
        @Override
        public void onAction(int id, Map<Byte, Object> args) {
            // A null argument map is only logged. Even the result action, which reads no
            // arguments, is then not reported.
            if (args != null) {
                // Ids are checked in the order key, suggestion, result. With equal ids only the
                // first matching branch runs.
                if (id == mActionId) {
                    // A missing speller key yields null here. handleOnInput cannot compare null
                    // once a key listener is set.
                    String key = (String) args.get(
                            RhmiParameterType.ACTION_PARAM_SPELLER_INPUT
                                    .toByte());
                    handleOnInput(key);
                }
                else if (id == mSuggestActionId) {
                    int index = HmiHelper.convertPrimitiveToInteger(args
                            .get(RhmiParameterType.ACTION_PARAM_LISTINDEX
                                    .toByte()));
                    handleOnInputSuggestion(index);
                }
                else if (id == mResultActionId) {
                    handleOnInputSelected();
                }
            }
            else {
                sLogger.d("onAction() called with null argument");
            }
        }
    };
}
