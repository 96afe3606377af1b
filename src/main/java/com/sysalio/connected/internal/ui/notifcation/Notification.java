package com.sysalio.connected.internal.ui.notifcation;

import com.sysalio.connected.internal.ui.NotificationCenter.Category;
import com.sysalio.connected.ui.widget.CarNotification;

/**
 * A notification the app shows on the head unit through the NotificationCenter: title, text,
 * category, priority, its index among the app's notifications, image and click listener.
 */
public class Notification {

    private final String mTitleText;
    private final String mNotificationText;
    private final Category mCategory;
    private final int mNotificationPriority;
    private final int mIndexId;
    private final int mImageId;
    private final CarNotification.OnNotificationClickListener mOnNotificationClickListener;

    /** A notification with no image and no click listener. */
    public Notification(String titleText, String notificationText, Category category,
            int notificationPriority, int indexId) {
        this(titleText, notificationText, category, notificationPriority, indexId, indexId, 0, null);
    }

    /**
     * @param indexId the index the notification center gave it
     * @param requestedIndexId the index the app asked for (the center's index is the one used)
     */
    public Notification(String titleText, String notificationText, Category category,
            int notificationPriority, int indexId, int requestedIndexId, int imageId,
            CarNotification.OnNotificationClickListener onNotificationClickListener) {
        mTitleText = titleText;
        mNotificationText = notificationText;
        mCategory = category;
        mNotificationPriority = notificationPriority;
        mIndexId = indexId;
        mImageId = imageId;
        mOnNotificationClickListener = onNotificationClickListener;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getNotificationText() {
        return mNotificationText;
    }

    public Category getCategory() {
        return mCategory;
    }

    public int getNotificationPriority() {
        return mNotificationPriority;
    }

    public int getIndexId() {
        return mIndexId;
    }

    public int getImageId() {
        return mImageId;
    }

    public CarNotification.OnNotificationClickListener getOnNotificationClickListener() {
        return mOnNotificationClickListener;
    }
}
