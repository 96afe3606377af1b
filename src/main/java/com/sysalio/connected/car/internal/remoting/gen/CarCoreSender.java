/*
 * Implements each CarCore call by packing its arguments into an Android Intent and handing it to
 * send from BroadcastSender. The action is mAppId, "#" and the method's signature written out with
 * parameters named arg0, arg1 and so on. The extras use those same positional keys in parameter
 * order. So the action text, the key order and each extra's type go out, not the Java parameter
 * names. For an app id "a", setFocus sends action "a#setFocus(java.lang.String arg0)".
 */
package com.sysalio.connected.car.internal.remoting.gen;

import android.content.Intent;

import com.sysalio.connected.car.internal.remoting.CarCore;
import com.sysalio.kju.remoting.BroadcastSender;

/**
 * Sender for interface com.sysalio.connected.car.internal.remoting.CarCore.
 */
public class CarCoreSender extends BroadcastSender implements CarCore {

    /**
     * The number goes as a String extra under arg0.
     */
    @Override
    public void callPhoneNumber(String number) {
        Intent intent = new Intent(mAppId + "#callPhoneNumber(java.lang.String arg0)");
        intent.putExtra("arg0", number);
        send(intent);
    }

    /**
     * Takes no arguments, so the Intent carries only its action and no extras.
     */
    @Override
    public void hideWaitingAnimation() {
        Intent intent = new Intent(mAppId + "#hideWaitingAnimation()");
        send(intent);
    }

    /**
     * Coordinates go as two double extras, latitude under arg0 and longitude under arg1, in the
     * same order as the action text.
     */
    @Override
    public void navigateTo(double lat, double lon) {
        Intent intent = new Intent(mAppId + "#navigateTo(double arg0, double arg1)");
        intent.putExtra("arg0", lat);
        intent.putExtra("arg1", lon);
        send(intent);
    }

    /**
     * Like hideWaitingAnimation, this is an action with no extras.
     */
    @Override
    public void openPopup() {
        Intent intent = new Intent(mAppId + "#openPopup()");
        send(intent);
    }

    /**
     * The boolean selects putExtra's boolean overload, so arg1 is stored as a boolean extra, not
     * as text.
     */
    @Override
    public void setCheckmark(String ident, boolean checked) {
        Intent intent = new Intent(mAppId + "#setCheckmark(java.lang.String arg0, boolean arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", checked);
        send(intent);
    }

    /**
     * The image goes by number, with arg1 as an int extra. The action text holds "int arg1", which
     * keeps this call apart from the byte-array setImage further down even though both share a
     * Java name.
     */
    @Override
    public void setImage(String ident, int imageId) {
        Intent intent = new Intent(mAppId + "#setImage(java.lang.String arg0, int arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", imageId);
        send(intent);
    }

    /**
     * The position is stored as a double extra under arg1.
     */
    @Override
    public void setDownloadPosition(String ident, double downloadPosition) {
        Intent intent = new Intent(mAppId + "#setDownloadPosition(java.lang.String arg0, double arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", downloadPosition);
        send(intent);
    }

    /**
     * The ident goes under arg0 and the enabled state as a boolean under arg1.
     */
    @Override
    public void setEnabled(String ident, boolean enabled) {
        Intent intent = new Intent(mAppId + "#setEnabled(java.lang.String arg0, boolean arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", enabled);
        send(intent);
    }

    /**
     * The ident is the only extra.
     */
    @Override
    public void setFocus(String ident) {
        Intent intent = new Intent(mAppId + "#setFocus(java.lang.String arg0)");
        intent.putExtra("arg0", ident);
        send(intent);
    }

    /**
     * Six extras, arg0 to arg5. The three String arrays and iconSizes must stay parallel by row,
     * as InternalBaseList builds them, because icons is cut apart by iconSizes.
     */
    @Override
    public void setItems(String ident, String[] lines, String[] lines2, String[] lines3, int[] iconSizes, byte[] icons) {
        Intent intent = new Intent(mAppId + "#setItems(java.lang.String arg0, java.lang.String[] arg1, java.lang.String[] arg2, java.lang.String[] arg3, int[] arg4, byte[] arg5)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", lines);
        intent.putExtra("arg2", lines2);
        intent.putExtra("arg3", lines3);
        intent.putExtra("arg4", iconSizes);
        intent.putExtra("arg5", icons);
        send(intent);
    }

    /**
     * artist, album and title go under arg0, arg1 and arg2 in that order, with no ident.
     */
    @Override
    public void setMultimediaInfo(String artist, String album, String title) {
        Intent intent = new Intent(mAppId + "#setMultimediaInfo(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2)");
        intent.putExtra("arg0", artist);
        intent.putExtra("arg1", album);
        intent.putExtra("arg2", title);
        send(intent);
    }

    /**
     * The cover bytes are the single extra, arg0.
     */
    @Override
    public void setMultimediaInfoCover(byte[] cover) {
        Intent intent = new Intent(mAppId + "#setMultimediaInfoCover(byte[] arg0)");
        intent.putExtra("arg0", cover);
        send(intent);
    }

    /**
     * An int extra with no ident, so it addresses no widget.
     */
    @Override
    public void setMultimediaInfoProgress(int progressBarPosition) {
        Intent intent = new Intent(mAppId + "#setMultimediaInfoProgress(int arg0)");
        intent.putExtra("arg0", progressBarPosition);
        send(intent);
    }

    /**
     * options and selected have one slot per option. icons and selectedIcons each go as a single
     * byte array, with no size arrays beside them.
     */
    @Override
    public void setOptions(String ident, String[] options, boolean[] selected, byte[] icons, byte[] selectedIcons) {
        Intent intent = new Intent(mAppId + "#setOptions(java.lang.String arg0, java.lang.String[] arg1, boolean[] arg2, byte[] arg3, byte[] arg4)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", options);
        intent.putExtra("arg2", selected);
        intent.putExtra("arg3", icons);
        intent.putExtra("arg4", selectedIcons);
        send(intent);
    }

    /**
     * Same shape as setDownloadPosition: an ident plus a double.
     */
    @Override
    public void setPlaybackPosition(String ident, double playbackPosition) {
        Intent intent = new Intent(mAppId + "#setPlaybackPosition(java.lang.String arg0, double arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", playbackPosition);
        send(intent);
    }

    /**
     * Three parallel String arrays plus the selected index as an int under arg3; there is no
     * ident.
     */
    @Override
    public void setPlaylist(String[] titles, String[] artists, String[] albums, int selectedIndex) {
        Intent intent = new Intent(mAppId + "#setPlaylist(java.lang.String[] arg0, java.lang.String[] arg1, java.lang.String[] arg2, int arg3)");
        intent.putExtra("arg0", titles);
        intent.putExtra("arg1", artists);
        intent.putExtra("arg2", albums);
        intent.putExtra("arg3", selectedIndex);
        send(intent);
    }

    /**
     * Only the index is sent, as an int under arg0.
     */
    @Override
    public void setPlaylistIndex(int index) {
        Intent intent = new Intent(mAppId + "#setPlaylistIndex(int arg0)");
        intent.putExtra("arg0", index);
        send(intent);
    }

    /**
     * Eleven extras, arg0 to arg10. Each key's number is the parameter's position in the action
     * text, so the two must be reordered together.
     */
    @Override
    public void setPlaylistItems(String ident, String[] lines, String[] lines2, int[] iconSizes, byte[] icons, int[] secondIconSizes, byte[] secondIcons, int[] thirdIconSizes, byte[] thirdIcons, boolean[] selectable, boolean[] checkable) {
        Intent intent = new Intent(mAppId + "#setPlaylistItems(java.lang.String arg0, java.lang.String[] arg1, java.lang.String[] arg2, int[] arg3, byte[] arg4, int[] arg5, byte[] arg6, int[] arg7, byte[] arg8, boolean[] arg9, boolean[] arg10)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", lines);
        intent.putExtra("arg2", lines2);
        intent.putExtra("arg3", iconSizes);
        intent.putExtra("arg4", icons);
        intent.putExtra("arg5", secondIconSizes);
        intent.putExtra("arg6", secondIcons);
        intent.putExtra("arg7", thirdIconSizes);
        intent.putExtra("arg8", thirdIcons);
        intent.putExtra("arg9", selectable);
        intent.putExtra("arg10", checkable);
        send(intent);
    }

    /**
     * position is an int extra under arg1.
     */
    @Override
    public void setPosition(String ident, int position) {
        Intent intent = new Intent(mAppId + "#setPosition(java.lang.String arg0, int arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", position);
        send(intent);
    }

    @Override
    public void setSelectable(String ident, boolean isSelectable) {
        Intent intent = new Intent(mAppId + "#setSelectable(java.lang.String arg0, boolean arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", isSelectable);
        send(intent);
    }

    /**
     * Text with no ident: it addresses the app, not a widget.
     */
    @Override
    public void setSpeechText(String text) {
        Intent intent = new Intent(mAppId + "#setSpeechText(java.lang.String arg0)");
        intent.putExtra("arg0", text);
        send(intent);
    }

    /**
     * Sends the status bar text as a String; setStatusBarTextId sends a number instead.
     */
    @Override
    public void setStatusBarText(String text) {
        Intent intent = new Intent(mAppId + "#setStatusBarText(java.lang.String arg0)");
        intent.putExtra("arg0", text);
        send(intent);
    }

    /**
     * The int text id goes under arg0, and the action text keeps this call apart from
     * setStatusBarText.
     */
    @Override
    public void setStatusBarTextId(int textId) {
        Intent intent = new Intent(mAppId + "#setStatusBarTextId(int arg0)");
        intent.putExtra("arg0", textId);
        send(intent);
    }

    /**
     * The suggestions go as one String array extra under arg1.
     */
    @Override
    public void setSuggestionList(String ident, String[] suggestions) {
        Intent intent = new Intent(mAppId + "#setSuggestionList(java.lang.String arg0, java.lang.String[] arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", suggestions);
        send(intent);
    }

    @Override
    public void setTarget(String ident, String target) {
        Intent intent = new Intent(mAppId + "#setTarget(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", target);
        send(intent);
    }

    /**
     * setTarget, setText, setTitle and setTooltip share one shape: the ident under arg0 and one
     * String under arg1. Only the action text tells them apart.
     */
    @Override
    public void setText(String ident, String text) {
        Intent intent = new Intent(mAppId + "#setText(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", text);
        send(intent);
    }

    @Override
    public void setTitle(String ident, String title) {
        Intent intent = new Intent(mAppId + "#setTitle(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", title);
        send(intent);
    }

    @Override
    public void setTooltip(String ident, String tooltip) {
        Intent intent = new Intent(mAppId + "#setTooltip(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", tooltip);
        send(intent);
    }

    /**
     * InternalWidget.setVisible calls this only when its visible property's setValue returns true.
     */
    @Override
    public void setVisible(String ident, boolean isVisible) {
        Intent intent = new Intent(mAppId + "#setVisible(java.lang.String arg0, boolean arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", isVisible);
        send(intent);
    }

    /**
     * Raw image bytes go under arg1; InternalRawImage.setImage calls this with its own ident.
     */
    @Override
    public void setImage(String ident, byte[] image) {
        Intent intent = new Intent(mAppId + "#setImage(java.lang.String arg0, byte[] arg1)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", image);
        send(intent);
    }

    /**
     * A message with no ident.
     */
    @Override
    public void showError(String message) {
        Intent intent = new Intent(mAppId + "#showError(java.lang.String arg0)");
        intent.putExtra("arg0", message);
        send(intent);
    }

    /**
     * title and message go as two String extras, in that order.
     */
    @Override
    public void showWaitingAnimation(String title, String message) {
        Intent intent = new Intent(mAppId + "#showWaitingAnimation(java.lang.String arg0, java.lang.String arg1)");
        intent.putExtra("arg0", title);
        intent.putExtra("arg1", message);
        send(intent);
    }

    /**
     * maxDuration goes as an int extra under arg0.
     */
    @Override
    public void startVoiceRecorder(int maxDuration) {
        Intent intent = new Intent(mAppId + "#startVoiceRecorder(int arg0)");
        intent.putExtra("arg0", maxDuration);
        send(intent);
    }

    /**
     * Sends one row: InternalBaseList.updateItem passes the ident ending in "#" and the position,
     * three lines that may be null, and the whole icon.
     */
    @Override
    public void updateItem(String ident, String line1, String line2, String line3, byte[] icon) {
        Intent intent = new Intent(mAppId + "#updateItem(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, byte[] arg4)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", line1);
        intent.putExtra("arg2", line2);
        intent.putExtra("arg3", line3);
        intent.putExtra("arg4", icon);
        send(intent);
    }

    /**
     * Eight extras, with the two booleans last under arg6 and arg7.
     */
    @Override
    public void updatePlaylistItem(String ident, String line1, String line2, byte[] icon, byte[] secondIcon, byte[] thirdIcon, boolean selectable, boolean checkable) {
        Intent intent = new Intent(mAppId + "#updatePlaylistItem(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, byte[] arg3, byte[] arg4, byte[] arg5, boolean arg6, boolean arg7)");
        intent.putExtra("arg0", ident);
        intent.putExtra("arg1", line1);
        intent.putExtra("arg2", line2);
        intent.putExtra("arg3", icon);
        intent.putExtra("arg4", secondIcon);
        intent.putExtra("arg5", thirdIcon);
        intent.putExtra("arg6", selectable);
        intent.putExtra("arg7", checkable);
        send(intent);
    }
}
