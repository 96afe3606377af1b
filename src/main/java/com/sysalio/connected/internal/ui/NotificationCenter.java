package com.sysalio.connected.internal.ui;

import com.sysalio.connected.internal.ui.notifcation.Notification;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.widget.CarNotification;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * NotificationCenter.
 *
 */
public class NotificationCenter {

    private static final Logger mLogger = Logger.getLogger("connected.library.ui");

    /**
     * Priority levels are plain int constants from 0 (RED) to 3 (WHITE). They are handed to
     * notifications as given.
     */
    public class PRIORITY {
        /**
         * Red priority.
         */
        public static final int RED = 0;

        /**
         * Yellow priority.
         */
        public static final int YELLOW = 1;

        /**
         * Green priority.
         */
        public static final int GREEN = 2;

        /**
         * White priority.
         */
        public static final int WHITE = 3;
    }

    /**
     * NotificationCenter Categories.
     */
    public static enum Category {
        /**
         * Message.
         */
        MESSAGE,

        /**
         * Error.
         */
        ERROR,

        /**
         * Update.
         */
        UPDATE,

        /**
         * Info.
         */
        INFO,
    }

    /**
     * Notification map key.
     */
    public class NotificationKey {
        /**
         * Stored keys are found by scanning on index and category text, not by map lookup. A newly
         * built key with the same values is a separate map key.
         */
        private final int indexId;
        private final Category category;

        /**
         * Constructor.
         *
         * @param indexId
         *            for the notification
         * @param category
         *            for the notification
         */
        public NotificationKey(int indexId, Category category) {
            this.indexId = indexId;
            this.category = category;
        }

        /**
         * Method for the category of the notification.
         *
         * @return {@link Category} of the notification
         */
        public Category getCategory() {
            return category;
        }

        /**
         * Method for the indexId of the Notification.
         *
         * @return indexId of the notification
         */
        public int getIndexId() {
            return indexId;
        }
    }

    /**
     * Starts empty and is filled by createNotification and update.
     */
    private Map<NotificationKey, Notification> mNotifications =
            new HashMap<NotificationKey, Notification>();

    private final WidgetManager mWidgetManager;
    private final RhmiAdapterWrapper mRhmiAdapterWrapper;
    private final RhmiActionDispatcher mRhmiActionDispatcher;

    private NotificationKey getNotificationKey(Notification notification) {
        return getNotificationKey(notification.getIndexId(),
          getCategoryText(notification.getCategory()));
    }

    /**
     * Linear scan that returns the first stored key whose index and category text match, or null.
     * Comparing text lets the String overloads use the names accepted by getCategory.
     */
    private NotificationKey getNotificationKey(int indexId, String category) {

        for (Map.Entry<NotificationKey, Notification> notification : mNotifications.entrySet()) {
            if (notification.getKey().getIndexId() == indexId
                    && getCategoryText(notification.getKey().getCategory()).equals(category)) {
                return notification.getKey();
            }
        }

        return null;
    }

    /**
     * Constructor.
     *
     * @param application the corresponding application
     */
    public NotificationCenter(String application) {
        // Collaborators are fetched from Services by application name under these fixed service
        // names.
        mRhmiAdapterWrapper = (RhmiAdapterWrapper) Services.getInstance(application,
          "RhmiAdapterWrapper");
        mWidgetManager = (WidgetManager) Services.getInstance(application, "WidgetManager");
        mRhmiActionDispatcher = (RhmiActionDispatcher) Services.getInstance(application,
          "RhmiActionDispatcher");
    }

    /**
     * The next index is one more than the largest stored index, or 0 when nothing is stored. For
     * example, stored 0 and 3 give 4. Indexes are shared across all categories, and freed indexes
     * below the maximum are not reused.
     */
    private int createIndexId() {
        int indexId = 0;

        if (mNotifications != null && !mNotifications.isEmpty()) {

            for (Map.Entry<NotificationKey, Notification> notification : mNotifications.entrySet()) {
                if (indexId < notification.getKey().getIndexId()) {
                    indexId = notification.getKey().getIndexId();
                }
            }
            indexId++;
        }

        return indexId;
    }

    /**
     * @param categoryName
     *            the name of the category
     *
     * @return Notifaction Category
     */
    public static Category getCategory(String categoryName) {
        // Matching is exact and case-sensitive. Any other name gives null, and a null name throws
        // NullPointerException.
        if (categoryName.equals("Message")) {
            return Category.MESSAGE;
        } else if (categoryName.equals("Error")) {
            return Category.ERROR;
        } else if (categoryName.equals("Update")) {
            return Category.UPDATE;
        } else if (categoryName.equals("Info")) {
            return Category.INFO;
        } else {
            return null;
        }
    }

    /**
     * @param category {@link Category}
     * @return String representing the category
     */
    public static String getCategoryText(Category category) {
        // Inverse of getCategory. A null category throws NullPointerException at the switch.
        switch (category) {
            case MESSAGE: {
                return "Message";
            }
            case ERROR: {
                return "Error";
            }
            case UPDATE: {
                return "Update";
            }
            case INFO: {
                return "Info";
            }
            default:
                return "";
        }
    }

    private void updateCarNotification(Notification notification) throws CarUiException {
        // Throwing here leaves both the widget and the map untouched.
        if (mWidgetManager.findNotificationEvent() == null) {
            throw new CarUiException("No CarNotification found.");
        }

        CarWidget widget = mWidgetManager.findWidgetById(mWidgetManager.findNotificationEvent()
          .getId());;

        // Every field of the single shared notification widget is overwritten. A widget of another
        // type is left as is and raises no error.
        if (widget instanceof CarNotification) {
            ((CarNotification) widget).setRhmiAdapterWrapper(mRhmiAdapterWrapper);
            ((CarNotification) widget).setRhmiActionDispatcher(mRhmiActionDispatcher);
            ((CarNotification) widget).setTitleText(notification.getTitleText());
            ((CarNotification) widget).setText(notification.getNotificationText());
            ((CarNotification) widget).setCategoryText(getCategoryText(notification.getCategory()));
            ((CarNotification) widget).setImage(notification.getImageId());
            ((CarNotification) widget).setIndexId(notification.getIndexId());
            ((CarNotification) widget).setNotificationPriority(notification
              .getNotificationPriority());
            ((CarNotification) widget).setOnNotificationClickListener(notification
              .getOnNotificationClickListener());
        }

    }

    /**
     * @param notification the notification to be destroyed
     * @return true if the notification was removed
     */
    public boolean destroy(Notification notification) {
        // Only the stored entry is removed; the car widget is not touched.
        NotificationKey key = getNotificationKey(notification);
        if (key != null) {
            return (mNotifications.remove(key) != null);
        }

        return false;
    }

    /**
     * Removes the notification with the given indexId and category from the car notification
     * widget.
     *
     * @param indexId the index of the notification
     * @param category the category of the notification
     * @return true if a notification event was triggered
     */
    public boolean erase(int indexId, Category category) {

        boolean isErased = false;

        // Only index and category are written, to pick the notification the car removes. The
        // stored entry stays (see eraseAndDestroy). Returns false when there is no notification
        // event or widget.
        if (mWidgetManager.findNotificationEvent() != null) {
            CarWidget widget = mWidgetManager.findWidgetById(mWidgetManager.findNotificationEvent()
              .getId());
            if (widget instanceof CarNotification) {
                ((CarNotification) widget).setIndexId(indexId);
                ((CarNotification) widget).setCategoryText(getCategoryText(category));
                mRhmiAdapterWrapper.triggerNotificationEvent(false);
                isErased = true;
            }
        }

        return isErased;
    }

    /**
     * Creates a new Notification.
     *
     * @param titleText       the title of the notification
     * @param notificationText the Notification Text
     * @param category         {@link Category} of the Notification
     * @param notificationPriority one of the available notification priorities
     * @return Notification with default indexId and default Image
     */
    public Notification createNotification(String titleText, String notificationText,
            Category category, int notificationPriority) {

        // Both calls return the same value because the map is not changed between them.
        int indexId = createIndexId();

        Notification notification = new Notification(titleText, notificationText, category,
                notificationPriority, createIndexId());

        if (mNotifications == null) {
            mNotifications = new HashMap<NotificationKey, Notification>();
        }

        mNotifications.put(new NotificationKey(indexId, category), notification);

        return notification;
    }

    /**
     * Creates a new Notification with a click listener.
     *
     * @param titleText the title of the notification
     * @param notificationText the Notification Text
     * @param category {@link Category} of the Notification
     * @param notificationPriority one of the available notification priorities
     * @param indexId passed on to the notification
     * @param imageId passed on to the notification
     * @param onNotificationClickListener the click listener of the notification
     * @return the created Notification
     */
    public Notification createNotification(String titleText, String notificationText,
            Category category, int notificationPriority, int indexId, int imageId,
            CarNotification.OnNotificationClickListener onNotificationClickListener) {

        // The index used for the map key is generated here. The caller's indexId is passed to the
        // notification separately and does not affect the key.
        int iIndexId = createIndexId();

        Notification notification = new Notification(titleText, notificationText, category,
                notificationPriority, iIndexId, indexId, imageId, onNotificationClickListener);

        if (mNotifications == null) {
            mNotifications = new HashMap<NotificationKey, Notification>();
        }

        mNotifications.put(new NotificationKey(iIndexId, category), notification);

        return notification;
    }

    /**
     * Method for removing the notification with the provided indexId.
     *
     * @param indexId the index of the notification to be destroyed.
     * @param category the category of the notification to be destroyed
     * @return true if the notification was erased
     */
    public boolean eraseAndDestroy(int indexId, Category category) {
        // The stored entry is dropped only after the car-side erase succeeded. If the erase fails,
        // nothing is removed.
        if (erase(indexId, category)) {
            Notification notification = getNotification(indexId, category);
            if (notification != null) {
                destroy(notification);
            }
            return true;
        }

        return false;
    }

    /**
     * Method for removing the notification.
     *
     * @param notification the notification to be erased and destroyed.
     * @return true if the notification was erased
     */
    public boolean eraseAndDestroy(Notification notification) {
        return eraseAndDestroy(notification.getIndexId(), notification.getCategory());
    }

    /**
     * @param indexId
     *            of the notification
     * @param category
     *            of the notification
     * @return Notification if one is found otherwise null
     */
    public Notification getNotification(int indexId, Category category) {
        return getNotification(indexId, getCategoryText(category));
    }

    /**
     * Checks if a given notification is already existing.
     *
     * @param notification to be checked
     * @return true if the notification exists
     */
    public boolean contains(Notification notification) {
        return contains(notification.getIndexId(), notification.getCategory());
    }

    /**
     * Checks if a notification with a given indexId already exists.
     *
     * @param indexId of the notification
     * @param category of the notification
     * @return true if a notification with this indexId exists
     */
    public boolean contains(int indexId, Category category) {
        return contains(indexId, getCategoryText(category));
    }

    public Notification getNotification(int indexId, String category) {

        NotificationKey key = getNotificationKey(indexId, category);

        return mNotifications.get(key);
    }

    public boolean contains(int indexId, String category) {
        return getNotificationKey(indexId, category) != null;
    }

    /**
     *
     * @param notification
     *            the notification to be updated
     * @throws CarUiException
     *             if no notification event is found
     */
    public void update(Notification notification) throws CarUiException {
        mLogger.w("NotificationCenter: update()");

        // The widget is filled before the event fires, so the car shows these values.
        updateCarNotification(notification);

        NotificationKey key = new NotificationKey(notification.getIndexId(),
          notification.getCategory());
        if (getNotificationKey(notification) == null) {
            mNotifications.put(key, notification);
        }

        // true shows the notification, whereas erase sends false.
        mRhmiAdapterWrapper.triggerNotificationEvent(true);
    }

}
