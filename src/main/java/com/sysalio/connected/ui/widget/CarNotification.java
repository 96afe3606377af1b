package com.sysalio.connected.ui.widget;

import com.sysalio.connected.internal.ui.NotificationCenter;
import com.sysalio.connected.internal.ui.OnActionListener;
import com.sysalio.connected.internal.ui.RhmiActionDispatcher;
import com.sysalio.connected.internal.ui.RhmiAdapterWrapper;
import com.sysalio.connected.internal.ui.RhmiParameterType;
import com.sysalio.connected.internal.ui.util.HmiHelper;
import com.sysalio.connected.internal.ui.widget.AbstractBuilder;
import com.sysalio.connected.ui.CarUiException;

import java.io.InputStream;
import java.util.Map;

/**
 * Notification whose setters write values into head-unit models by model id. Every setter goes
 * through the wrapper given to setRhmiAdapterWrapper(), so that call must come before any setter.
 */
public class CarNotification extends CarWidget {

    /**
     * Collects model ids and the click action id. Any id not set stays 0.
     */
    public static class Builder extends AbstractBuilder<Builder> {
        private int mCategoryTextDataModelId;

        private int mImageIdModelId;

        private int mIndexID;

        private int mNotificationPriority;

        private int mOnClickActionId;

        private int mOptionTextId;

        private int mTextDataModelId;

        private int mTitleTextDataModelId;

        /**
         * Creates a {@link CarNotification}. All id's are added when the
         * notification object is added to the application.
         * 
         * @return {@link CarNotification}.
         */
        @Override
        public CarNotification build() {
            return new CarNotification(this);
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder action(int action) {
            mOnClickActionId = action;
            return getThis();
        }

        public Builder categoryTextDataModel(int model) {
            mCategoryTextDataModelId = model;
            return getThis();
        }

        public Builder imageIdModel(int model) {
            mImageIdModelId = model;
            return getThis();
        }

        public Builder indexId(int index) {
            mIndexID = index;
            return getThis();
        }

        public Builder notificationPriority(int priority) {
            mNotificationPriority = priority;
            return getThis();
        }

        public Builder optionTextId(int option) {
            mOptionTextId = option;
            return getThis();
        }

        public Builder textDataModel(int model) {
            mTextDataModelId = model;
            return getThis();
        }

        public Builder titleTextDataModel(int model) {
            mTitleTextDataModelId = model;
            return getThis();
        }
    }

    public interface OnNotificationClickListener {
        /**
         * Callback method that is invoked when the click-action of a
         * notification has been fired.
         * 
         * @param notification The notification that has been clicked.
         * @param objectId the object id
         * @param category The category of the notification that has been
         *            clicked.
         */
        void onNotificationClick(CarNotification notification, int objectId, NotificationCenter.Category category);

    }

    /**
     * Turns a raw head-unit action into onNotificationClick(). The list index becomes the object
     * id, and the selected value, read as a string, is mapped to a category.
     */
    private final OnActionListener mOnActionListener = new OnActionListener() {

        @Override
        public void onAction(int targetId, Map<Byte, Object> args) {
            try {
                // If the arguments have an unexpected type, the ClassCastException is caught below
                // and logged, and the click is not delivered.
                int objectId = HmiHelper.convertPrimitiveToInteger(args.get(RhmiParameterType.ACTION_PARAM_LISTINDEX
                        .toByte()));
                NotificationCenter.Category category = NotificationCenter.getCategory(args.get(
                        RhmiParameterType.ACTION_PARAM_SELECTEDVALUE.toByte()).toString());
                // With no listener set, the action is consumed without effect.
                if (mNotificationClickListener != null) {
                    mNotificationClickListener.onNotificationClick(CarNotification.this, objectId, category);
                }
            } catch (ClassCastException e) {
                sLogger.e(e, "An exception occurred; args: " + args.toString());
            }
        }
    };

    private OnNotificationClickListener mNotificationClickListener;

    private RhmiAdapterWrapper mRhmiAdapterWrapper;

    private RhmiActionDispatcher rhmiActionDispatcher;

    private final int mImageIdModelId;

    private final int mTitleTextDataModelId;

    private final int mTextDataModelId;

    private final int mCategoryTextDataModelId;

    private final int mIndexID;

    private final int mNotificationPriority;

    private final int mOptionTextId;

    private final int mOnClickActionId;

    /**
     * Sets an image resource identifier for this notification.
     * 
     * @param resourceId the resource Id
     */
    public void setImage(int resourceId) {
        // Image ids and image data all go to the same image model id.
        mRhmiAdapterWrapper.updateImageIdModel(mImageIdModelId, resourceId);
    }

    /**
     * Sets an image from a stream for this notification.
     * 
     * @param image the image stream
     * @throws CarUiException if image not set
     */
    public void setImage(InputStream image) throws CarUiException {
        mRhmiAdapterWrapper.updateImageModel(mImageIdModelId, image);
    }

    /**
     * Sets an image as byte-Array for this notification.
     * 
     * @param image the images data
     * @throws CarUiException if image not set
     */
    public void setImage(byte[] image) throws CarUiException {
        mRhmiAdapterWrapper.updateImageModel(mImageIdModelId, image);
    }

    /**
     * Sets the category of the notification.
     * 
     * @param category new category
     */
    public void setCategoryText(String category) {
        mRhmiAdapterWrapper.updateDataModel(mCategoryTextDataModelId, category);
    }

    /**
     * Sets the index of the notification.
     * 
     * @param index
     */
    public void setIndexId(int index) {
        // mIndexID is the id of the index model. The index itself is the argument.
        mRhmiAdapterWrapper.updateIntModel(mIndexID, index);
    }

    /**
     * Sets the priority of this notification.
     * 
     * @param priority the priority
     */
    public void setNotificationPriority(int priority) {
        // mNotificationPriority holds the id of the priority model, not a priority. The priority
        // value is the argument.
        mRhmiAdapterWrapper.updateIntModel(mNotificationPriority, priority);
    }

    /**
     * Set the {@link OnNotificationClickListener} for the {@link CarNotification} object.
     * 
     * @param listener
     * @throws IllegalStateException Thrown if adding the {@link OnNotificationClickListener}
     *             failed.
     */
    public void setOnNotificationClickListener(OnNotificationClickListener listener) throws IllegalStateException {
        // Needs the dispatcher from setRhmiActionDispatcher() first. Every call registers the
        // action listener again. The listener field is read when a click arrives, so replacing it
        // takes effect for the next click.
        rhmiActionDispatcher.addActionListener(mOnClickActionId, mOnActionListener);
        mNotificationClickListener = listener;
    }

    public void setRhmiActionDispatcher(RhmiActionDispatcher dispatcher) {
        rhmiActionDispatcher = dispatcher;
    }

    public void setRhmiAdapterWrapper(RhmiAdapterWrapper wrapper) {
        mRhmiAdapterWrapper = wrapper;
    }

    /**
     * Sets the notifications text.
     * 
     * @param text the text
     */
    public void setText(String text) {
        mRhmiAdapterWrapper.updateDataModel(mTextDataModelId, text);
    }

    /**
     * Sets the notifications title text.
     * 
     * @param title the title
     */
    public void setTitleText(String title) {
        mRhmiAdapterWrapper.updateDataModel(mTitleTextDataModelId, title);
    }

    private CarNotification(Builder builder) {
        super(builder.getId(), builder.getText(), builder.getProperties());
        mImageIdModelId = builder.mImageIdModelId;
        mTitleTextDataModelId = builder.mTitleTextDataModelId;
        mTextDataModelId = builder.mTextDataModelId;
        mCategoryTextDataModelId = builder.mCategoryTextDataModelId;
        mIndexID = builder.mIndexID;
        mNotificationPriority = builder.mNotificationPriority;
        mOptionTextId = builder.mOptionTextId;
        mOnClickActionId = builder.mOnClickActionId;
    }
}
