package com.sysalio.connected.core.car.hmi.model;

/**
 * A row of the player's playlist: left image, track name, second line, two right icons (images are
 * bytes or image ids), and whether the row is animated and enabled.
 */
public class PlaylistItem {

    public Object leftImage;
    public String trackName;
    public String secondLineText;
    public Object firstRightImage;
    public Object secondRightImage;
    public boolean isFirstRightIconVisible;
    public boolean isSecondRightIconVisible;
    public boolean isSecondLineVisible;
    public boolean isAnimationEnabled;
    public boolean isItemEnabled;

    public PlaylistItem() {
    }

    public PlaylistItem(byte[] leftImage, String trackName, String secondLineText, byte[] firstRightImage,
            byte[] secondRightImage, boolean isAnimationEnabled, boolean isItemEnabled) {
        this.leftImage = leftImage;
        this.trackName = trackName;
        this.secondLineText = secondLineText;
        this.firstRightImage = firstRightImage;
        this.secondRightImage = secondRightImage;
        isFirstRightIconVisible = firstRightImage != null;
        isSecondRightIconVisible = secondRightImage != null;
        isSecondLineVisible = secondLineText != null && !secondLineText.isEmpty();
        this.isAnimationEnabled = isAnimationEnabled;
        this.isItemEnabled = isItemEnabled;
    }
}
