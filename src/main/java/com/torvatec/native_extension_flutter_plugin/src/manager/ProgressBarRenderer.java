package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface ProgressBarRenderer {
    byte[] getThumbnail(int width, int height);
    byte[] getFullImage(int width);
    byte[] getCroppedImage(int width, boolean isPercentage);
    byte[] getPlaceholder(int width);
    /**
     * Only getThumbnail and getScaledImage take a height; the other methods take a width alone.
     */
    byte[] getScaledImage(int width, int height, boolean isDefaultSpinner);
    byte[] getRawImage(int width);
}
