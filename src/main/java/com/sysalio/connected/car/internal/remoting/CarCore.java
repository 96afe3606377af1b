/*
 * Every call here returns void, so nothing comes back to the SDK app through them. Most calls take
 * a widget ident first, in the forms IdentHelper reads. Arrays passed in one call are parallel,
 * with one slot per row or option.
 */
package com.sysalio.connected.car.internal.remoting;

/**
 * The calls a car SDK app makes on the core app, which shows its screens on the head unit: list,
 * label and player contents, focus, visibility, popups, status bar, multimedia info, navigation,
 * calls, voice recording.
 */
public interface CarCore {

    void callPhoneNumber(String number);

    void hideWaitingAnimation();

    void navigateTo(double lat, double lon);

    void openPopup();

    void setCheckmark(String ident, boolean checked);

    /**
     * The two setImage overloads differ in what they send: this one names an image by number, the
     * other sends raw image bytes.
     */
    void setImage(String ident, int imageId);

    void setDownloadPosition(String ident, double downloadPosition);

    void setEnabled(String ident, boolean enabled);

    void setFocus(String ident);

    /**
     * lines, lines2, lines3 and iconSizes have one slot per row. icons holds all the row icons
     * back to back, and iconSizes cuts them apart.
     */
    void setItems(String ident, String[] lines, String[] lines2, String[] lines3, int[] iconSizes, byte[] icons);

    void setMultimediaInfo(String artist, String album, String title);

    void setMultimediaInfoCover(byte[] cover);

    void setMultimediaInfoProgress(int progressBarPosition);

    void setOptions(String ident, String[] options, boolean[] selected, byte[] icons, byte[] selectedIcons);

    void setPlaybackPosition(String ident, double playbackPosition);

    void setPlaylist(String[] titles, String[] artists, String[] albums, int selectedIndex);

    void setPlaylistIndex(int index);

    /**
     * Works like setItems, but with three icon streams, each with its own size array, plus per-row
     * selectable and checkable flags.
     */
    void setPlaylistItems(String ident, String[] lines, String[] lines2, int[] iconSizes, byte[] icons, int[] secondIconSizes, byte[] secondIcons, int[] thirdIconSizes, byte[] thirdIcons, boolean[] selectable, boolean[] checkable);

    void setPosition(String ident, int position);

    void setSelectable(String ident, boolean isSelectable);

    void setSpeechText(String text);

    void setStatusBarText(String text);

    void setStatusBarTextId(int textId);

    void setSuggestionList(String ident, String[] suggestions);

    void setTarget(String ident, String target);

    void setText(String ident, String text);

    void setTitle(String ident, String title);

    void setTooltip(String ident, String tooltip);

    void setVisible(String ident, boolean isVisible);

    void setImage(String ident, byte[] image);

    void showError(String message);

    void showWaitingAnimation(String title, String message);

    void startVoiceRecorder(int maxDuration);

    /**
     * Changes one row. ident is the list's ident, "#" and the row position, and the icon is sent
     * whole.
     */
    void updateItem(String ident, String line1, String line2, String line3, byte[] icon);

    void updatePlaylistItem(String ident, String line1, String line2, byte[] icon, byte[] secondIcon, byte[] thirdIcon, boolean selectable, boolean checkable);
}
