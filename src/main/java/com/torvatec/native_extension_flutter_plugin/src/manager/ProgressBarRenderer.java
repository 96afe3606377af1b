/*
 * Declares six methods that each return a byte array computed from integer progress or percent
 * arguments; two of them also take a highlight flag.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface ProgressBarRenderer {
    byte[] getThumbnail(int progress, int split);
    byte[] getFullImage(int percent);
    byte[] getCroppedImage(int percent, boolean isHighlight);
    byte[] getPlaceholder(int percent);
    byte[] getScaledImage(int lastFilled, int currentProgress, boolean isHighlight);
    byte[] getRawImage(int filledPercentage);
}
