package com.sysalio.connected.core.car.hmi.util.id5adapter;

import android.content.Context;

import com.sysalio.connected.car.internal.remoting.gen.CarSdkSender;
import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.R;
import com.sysalio.connected.core.car.hmi.model.PlaylistItem;
import com.sysalio.connected.core.car.remoting.CoreManagerProvider;

/** Surrogate for ID5 AudioSourceList buttons which behaves like a {@link PlaylistItem}. 
 */
public class ListButtonSurrogate extends PlaylistItem {
    private static final Logger sLogger = Logger.getLogger("connected.car.core");

    /**
     * Previous, track and next button type.
     */
    public static enum ButtonType {
        PREVIOUS, TRACK, NEXT;
    }

    /**
     * Holds the callback which will be notified if an Surrogate item has been clicked.
     *
     */
    public interface OnSurrogateClickListener {
        /**
         * The item has been clicked.
         * 
         * @param clientSender The client sender.
         * @param type The button type
         * @return the result passed back from {@link ListButtonSurrogate#onClick(CarSdkSender)}
         */
        boolean onSurrogateClick(CarSdkSender clientSender, ButtonType type);
    }

    /**
     * Stays null until setOnClickListener is called, and onClick dereferences it without a check.
     */
    private OnSurrogateClickListener mListener;
    private ButtonType mType;
    private final String mAppId;

    /**
     * Create the new surrogate for an source selection button
     * 
     * @param type The button type
     * @param appId The app Id used to look up the core manager
     * @param streamLabel The label to display for the track button. Can be null.
     */
    public ListButtonSurrogate(ButtonType type, String appId, String streamLabel) {
        // mType and mAppId must be assigned first, because getIconId and getName read them.
        mType = type;
        mAppId = appId;
        leftImage = getIconId();
        trackName = getName(streamLabel);
        isAnimationEnabled = false;
        isItemEnabled = true;
    }

    /**
     * Resolves the drawable from the resource set for the version of the core manager registered
     * under mAppId. That manager must exist when the surrogate is constructed.
     */
    private int getIconId() {
        switch (mType) {
            case PREVIOUS:
                return CarResourceProvider.getVersion(CoreManagerProvider.INSTANCE
                                .getManager(mAppId).getVersionId()).getDrawable(
                        "PLAYERSCREEN_ICON_TOOLBAR_6");
            case NEXT:
                return CarResourceProvider.getVersion(CoreManagerProvider.INSTANCE
                        .getManager(mAppId).getVersionId()).getDrawable(
                        "PLAYERSCREEN_ICON_TOOLBAR_7");
            case TRACK:
                return CarResourceProvider.getVersion(CoreManagerProvider.INSTANCE
                        .getManager(mAppId).getVersionId()).getDrawable(
                        "PLAYERSCREEN_ICON_CHECKMARK_65X51");
            // Returns 0 for no icon. The three current button types never reach this branch.
            default:
                return 0;
        }
    }

    /**
     * The previous and next names are localized strings taken from the core manager's Android
     * context. The track name is streamLabel, and null becomes an empty string.
     */
    private String getName(String streamLabel) {
        Context context = CoreManagerProvider.INSTANCE.getManager(mAppId).getApplication()
                .getAndroidContext();
        switch (mType) {
            case PREVIOUS:
                return context.getString(R.string.SID_CE_PLAYER_PREVIOUS_TRACK);
            case NEXT:
                return context.getString(R.string.SID_CE_PLAYER_NEXT_TRACK);
            case TRACK:
                return streamLabel == null ? "" : streamLabel;
            default:
                return "";
        }
    }

    /**
     * A listener must have been set before the first click. Its result is returned unchanged.
     */
    public boolean onClick(CarSdkSender clientSender) {
        sLogger.d("onClick(%s, %s, %s)", mType, trackName, mAppId);
        return mListener.onSurrogateClick(clientSender, mType);
    }

    /** Set the on click listener to handle button clicks.
     * 
     * @param listener to invoke
     */
    public void setOnClickListener(OnSurrogateClickListener listener) {
        mListener = listener;
    }
}
