package com.sysalio.connected.internal.ui;

/**
 * readFromInt maps by declaration position, so new constants must only be added at the end.
 * Reordering changes which int means which event.
 */
public enum RhmiEvent {

    /**
     * Event name: Focus.
     */
    FOCUS,

    /**
     * Event name: Requestdata.
     */
    REQUESTDATA,

    /**
     * Event name: Application Init.
     */
    APPLICATION_INIT,

    /**
     * Event name: Integration Error.
     */
    INTEGRATION_ERROR,

    /**
     * Event name: AudioChannel.
     */
    AUDIOCHANNEL,

    /**
     * Event name: VideoChannel.
     */
    VIDEOCHANNEL,

    /**
     * Event name: Splitscreen.
     */
    SPLITSCREEN,

    /**
     * Event name: Application Release.
     */
    APPLICATION_RELEASE,

    /**
     * Event name: Keycode.
     */
    KEYCODE,

    /**
     * Event name: Internetconnection.
     */
    INTERNETCONNECTION,

    /**
     * Event name: Visible.
     */
    VISIBLE,

    /**
     * Event name: Restore Hmi.
     */
    RESTORE_HMI,

    /**
     * Event name: Restore Audio.
     */
    RESTORE_AUDIO,

    /**
     * Event name: Movies Permission.
     */
    MOVIES_PERMISION,

    /**
     * Event name: Video Contrast.
     */
    VIDEO_CONTRAST,

    /**
     * Event name: Video Brightness.
     */
    VIDEO_BRIGHTNESS,

    /**
     * Event name: Video Color.
     */
    VIDEO_COLOR,

    /**
     * Event name: Video Tint.
     */
    VIDEO_TINT,

    /**
     * Event name: TUI mode activated.
     */
    TUIMODE;

    /**
     * This method converts the int value given by CarKit to the right
     * {@link RhmiEvent}.
     *
     * @param value
     *            The int value of the corresponding RhmiEvent
     * @return the {@link RhmiEvent} instance to the given value otherwise null.
     */
    public static RhmiEvent readFromInt(int value) {

        final RhmiEvent[] eFORMAT = RhmiEvent.values();
        final int length = eFORMAT.length;
        RhmiEvent rhmiEvent = null;

        for (int index = 0; index < length; index++) {

            // Values are 1-based: 1 gives FOCUS and 19 gives TUIMODE. 0, negative values and
            // anything above 19 give null.
            if (value == index + 1) {

                rhmiEvent = eFORMAT[index];

                break;
            }
        }

        return rhmiEvent;

    }
}
