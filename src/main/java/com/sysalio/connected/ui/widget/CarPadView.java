package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiEventDispatcher;
import com.sysalio.connected.internal.ui.RhmiPropertyType;
import com.sysalio.connected.internal.ui.Services;
import com.sysalio.connected.internal.ui.WidgetManager;
import com.sysalio.connected.internal.ui.custom.ListModelColumn;
import com.sysalio.connected.internal.ui.model.ListModel;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.widget.custom.CustomListAdapter;
import com.sysalio.connected.ui.widget.custom.CustomListItem;

import java.io.InputStream;
import java.util.List;

/**
 * Pad widget backed by a list model with a single row. The row's columns come from the model, and
 * the row is sent with updatePadView().
 */
public class CarPadView extends CarClickableWidget {

    /**
     * Override mask.
     * 
     */
    public static enum PadOverrideMask {
        /**
         * These are the raw mask numbers and they are not contiguous. Use fromValue() rather than
         * ordinal(): fromValue(6) gives OnlyEmptyTempWithTimeout, while ordinal() of that constant
         * is 3.
         */
        AlwaysPermanent(1),
        AlwaysTempWithTimeout(2),
        OnlyEmptyPermanent(5),
        OnlyEmptyTempWithTimeout(6),
        AlwaysTempRemoveOnTouch(8),
        AlwaysTempRemoveOnTouchWithTimeout(10),
        OnlyEmptyTempRemoveOnTouch(12),
        OnlyEmptyTempRemoveOnTouchWithTimeout(14);

        /**
         * Gets the pad override mask enum by the given value.
         * 
         * @param value
         *            The enum value.
         * @return The matching override mask enum value.
         */
        public static PadOverrideMask fromValue(int value) {
            for (PadOverrideMask mask : PadOverrideMask.values()) {
                if (mask.getValue() == value) {
                    return mask;
                }
            }
            // A number not in the list, for example 3, gives null, so callers must check the
            // result.
            return null;
        }

        private int mValue;

        private PadOverrideMask(int value) {
            mValue = value;
        }

        /**
         * Gets the enum's value.
         * 
         * @return The enum value.
         */
        public int getValue() {
            return mValue;
        }

    }

    public static class Builder extends CarClickableWidget.Builder {

        private int mEntryButtonFocusId;
        private int mIconModelId;

        private int mPadModelId;
        private int mTextModelId;

        private String mWidgetName;

        /**
         * Creates a {@link CarPadView}. All id's will be added when the CarPadView object is added to the
         * application.
         * 
         * @return {@link CarPadView}.
         */
        @Override
        public CarPadView build() {
            return new CarPadView(this);
        }

        public Builder entryButtonFocusId(int mEntryButtonFocusId) {
            this.mEntryButtonFocusId = mEntryButtonFocusId;
            return getThis();
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Sets the image model.
         * 
         * @param imageModelId The image model.
         * @return The builder with updated image model id.
         */
        public Builder iconModel(int imageModelId) {
            mIconModelId = imageModelId;
            return getThis();
        }

        public Builder model(int list) {
            mPadModelId = list;
            return getThis();
        }

        public Builder textModel(int id) {
            this.mTextModelId = id;
            return getThis();
        }

        public Builder widgetName(String name) {
            this.mWidgetName = name;
            return getThis();
        }
    }

    /**
     * Interface definition for a callback to be invoked when the visibility of
     * the pad view changes.
     * 
     */
    public interface OnVisibilityChangedListener {
        /**
         * Called when the visibility of the pad view changes.
         * 
         * @param visible
         *            The current visibility.
         */
        void onVisibilityChanged(boolean visible);
    }

    private CustomListAdapter mAdapter;

    private String mAppName;

    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    private List<ListModelColumn> mPreviewProperties;

    private final int mEntryButtonFocusId;

    private final int mIconModelId;

    private final int mModelId;

    private final int mTextModelId;

    private final String mWidgetName;

    

    /**
     * Sets the image of the pad view from a stream.
     * 
     * @param imageStream the image
     * @throws CarUiException if the image can't be set
     */
    public void setImage(InputStream imageStream) throws CarUiException {
        // The adapter is looked up by the app name on every call, so setCarApplication() must have
        // been called before; until then getAppName() returns null.
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateImageModel(mIconModelId, imageStream);

    }

    private CarPadView(Builder builder) {
        super(builder);
        mModelId = builder.mPadModelId;
        mTextModelId = builder.mTextModelId;
        mWidgetName = builder.mWidgetName;
        mIconModelId = builder.mIconModelId;
        mEntryButtonFocusId = builder.mEntryButtonFocusId;

    }

    /**
     * Sets the image of the pad view.
     * 
     * @param iconId A resource Id of an icon or image.
     * @throws CarUiException thrown if an error occurs while setting the images
     */
    public void setImage(int iconId) throws CarUiException {
        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        adapterWrapper.updateImageIdModel(mIconModelId, iconId);

    }

    /**
     * Columns are cached only when the model has at least one. A null or empty column list is
     * looked up again on the next call.
     */
    private List<ListModelColumn> getPadViewProperties() {

        if (mPreviewProperties == null) {
            WidgetManager manager = (WidgetManager) Services.getInstance(getAppName(), "WidgetManager");
            ListModel model = (ListModel) manager.checkModel(mModelId, ListModel.class);
            List<ListModelColumn> tmpProperties = model.getColumns();
            if (tmpProperties != null && !tmpProperties.isEmpty()) {
                mPreviewProperties = tmpProperties;
            }
        }

        return mPreviewProperties;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    /**
     * Obtains the padViewItem used in order to find out the properties which are defined in the CarPadView.
     * 
     * @return {@link CustomListItem} used to actually show info on the CarPadView, or null if the model has no
     *         columns.
     */
    public CustomListItem getPadViewItem() {
        // Returns null while the model has no columns.
        if (getPadViewProperties() == null) {
            return null;
        }

        // The adapter and its single item are created once. Later calls return the same item at
        // index 0.
        if (mAdapter == null) {
            mAdapter = new CustomListAdapter(getPadViewProperties());
            CustomListItem listItem = mAdapter.createItem();
            mAdapter.addItem(listItem);
        }

        return mAdapter.getItem(0);
    }

    /**
     * Gets the UUID property of this pad view.
     * 
     * @return The UUID.
     */
    public String getUUId() {
        return mPropertyBag.getStringValue(RhmiPropertyType.UUID);
    }

    /**
     * Obtains the name of the widget, as it should be shown on the head unit.
     * 
     * @return name String.
     */
    public String getWidgetName() {
        return mWidgetName;
    }

    /**
     * Triggers a focus event for the pad entry with the given override mask.
     * 
     * @param mask
     *            The override mask.
     * @param entryButtonFocusId
     *            The id of the entry button to focus.
     */
    public void setAsSelected(PadOverrideMask mask, int entryButtonFocusId) {
        try {
            RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                    "RhmiAdapterWrapper");
            // Uses the entryButtonFocusId argument, not mEntryButtonFocusId. A CarUiException is
            // only logged and does not reach the caller.
            adapterWrapper.triggerFocusPadEntryEvent(getId(), mask, entryButtonFocusId);
        } catch (CarUiException e) {
            sLogger.w(e.getMessage());
        }
    }

    /**
     * Sets the car application to be used as context.
     * 
     * @param appName
     *            The car application that is used as context.
     */
    public void setCarApplication(String appName) {
        mAppName = appName;
    }

    /**
     * Registers a callback to be invoked when the visibility of the CarPadView
     * changes.
     * 
     * @param listener
     *            The callback that is invoked when the visibility changes.
     */
    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        // Only the first call registers a callback with the dispatcher. Later calls just replace
        // the listener that callback forwards to.
        if (null == mOnVisibilityChangedListener) {
            RhmiEventDispatcher eventDispatcher = (RhmiEventDispatcher) Services.getInstance(mAppName,
                    "RhmiEventDispatcher");
            eventDispatcher.addOnVisibilityChangedListener(new RhmiEventDispatcher.OnVisibilityChangedListener() {

                @Override
                public void onVisibilityChanged(CarWidget carWidget, boolean mIsVisible) {
                    // The dispatcher reports visibility for every widget, so only events carrying
                    // this pad's id are passed on.
                    if (carWidget.getId() == CarPadView.this.getId()) {
                        // call listener
                        CarPadView.OnVisibilityChangedListener current = mOnVisibilityChangedListener;
                        if (current != null) {
                            current.onVisibilityChanged(mIsVisible);
                        }
                    }
                }
            });
        }
        mOnVisibilityChangedListener = listener;
    }

    /**
     * Updates the PadView with a new one.
     * 
     * @param listItem
     *            The {@link CustomListItem} to be used as the new representation of this PadView.
     * @throws CarUiException
     *             If the list model can't be updated.
     */
    public void updatePadView(CustomListItem listItem) throws CarUiException {

        // Without an earlier getPadViewItem() call there is no adapter or row to send, so the call
        // is logged and ignored.
        if (null == mAdapter) {
            sLogger.w("You have to call getPadViewItem() in order to obtain the item to be used as preview for " +
                    "the CarPadView");
            return;
        }
        mAdapter.updateItem(0, listItem);

        RhmiAdapterWrapper adapterWrapper = (RhmiAdapterWrapper) Services.getInstance(getAppName(),
                "RhmiAdapterWrapper");
        // Sends one row starting at index 0, which matches the adapter's single item.
        adapterWrapper.updateListModel(mModelId, mAdapter, 0, 1, false);
    }

}
