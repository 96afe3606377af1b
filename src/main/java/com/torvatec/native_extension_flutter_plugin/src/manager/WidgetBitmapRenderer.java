/*
 * Declares the image work behind widgets: decoding drawables, cropping and brand masks, gradients
 * and rounded corners, layering images, car and placeholder images, font icons and bitmap
 * encoding. Results travel mostly as byte arrays, the same form that combineImages, composeLayers,
 * blendImages and overlayImages take. The nested defaults class fills in left-out trailing
 * arguments from a bitmask and then calls the matching renderer method.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import android.graphics.Bitmap;

import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType;
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView;

/**
 * Most methods return image bytes; decodeResource, createCarBitmap, createLabeledCarBitmap and
 * getCornerBackground return a Bitmap instead.
 */
public interface WidgetBitmapRenderer {
  byte[] getCropMask(int resId, CropImageType cropImageType);

  byte[] cropBitmap(Bitmap bitmap, CropImageType cropType);

  byte[] renderGradient(boolean useFallback, int[] colors, float[] positions, float width, float height, GradientType gradientType, float radius);

  Bitmap decodeResource(int drawableRes);

  byte[] combineImages(byte[] vehicleByteArray, byte[] climateByteArray, byte[] cableByteArray);

  byte[] composeLayers(byte[] background, byte[] middle, byte[] foreground);

  byte[] blendImages(byte[] background, byte[] foreground);

  byte[] overlayImages(byte[] vehicleByteArray, byte[] climateByteArray);

  Bitmap createCarBitmap(BrandType brandType, CarView carView);

  byte[] createRoundRect(float height, float width);

  byte[] createBrandMask(BrandType brand, CropImageType cropType);

  byte[] createCroppedCar(BrandType brand, CropImageType cropType, CarView carView);

  byte[] encodeBitmap(Bitmap bitmap);

  byte[] encodeBmwVehicleBitmap(Bitmap bitmap);

  byte[] createPlaceholder(float height, float width);

  byte[] getFontIcon(int imageWidth, int imageHeight, BrandType brand, String iconName, int iconColor);

  Bitmap createLabeledCarBitmap(BrandType brand, String path, CarView carView);

  Integer resolveColor(Integer color);

  byte[] encodeIcon(Integer resourceId);

  byte[] setGradientMaskLayer(float width, float height, float radius, GradientType gradientType);

  /**
   * roundCornerBitmap and getCornerBackground take the same inputs in a different order: here
   * radius comes before the color, while below it comes after backgroundColor. This one returns
   * bytes and the other a Bitmap, so arguments cannot be copied from one call to the other
   * unchanged.
   */
  byte[] roundCornerBitmap(int width, int height, float radius, Integer solidColor, int[] colors, float[] positions, GradientType gradientType);

  Bitmap getCornerBackground(int width, int height, Integer backgroundColor, float radius, int[] gradientColors,
                             float[] gradientPositions, GradientType gradientType);

  /**
   * Static helpers standing in for default argument values. Each takes the renderer, the call's
   * arguments, an int mask marking which arguments to replace, and a marker that must be null. The
   * bit tested for a parameter is 1 shifted left by its position after the renderer, so
   * backgroundColor at position 2 uses 4. Untested bits, such as those for width or height, change
   * nothing.
   */
  abstract

  class WidgetBitmapRendererDefaults {
    /**
     * Mask 72 (8 + 64) sets radius to 20.0F and gradientType to LINEAR, keeps the passed colors
     * and positions, and forwards all seven values.
     */
    public static Bitmap getCornerBackground(WidgetBitmapRenderer renderer, int width, int height,
                                             Integer backgroundColor, float radius, int[] gradientColors,
                                             float[] gradientPositions, GradientType gradientType,
                                             int defaultMask, Object superCallMarker) {
      // A non-null marker is rejected before the mask is read.
      if (superCallMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not "
                + "supported in this target, function: getCornerBackground");
      } else {
        if ((4 & defaultMask) != 0) {
          backgroundColor = null;
        }

        if ((8 & defaultMask) != 0) {
          radius = 20.0F;
        }

        if ((16 & defaultMask) != 0) {
          gradientColors = null;
        }

        if ((32 & defaultMask) != 0) {
          gradientPositions = null;
        }

        if ((64 & defaultMask) != 0) {
          gradientType = GradientType.LINEAR;
        }

        // The renderer receives the values after replacement, so a null color or gradient array
        // reaches it as is.
        return renderer.getCornerBackground(width, height, backgroundColor, radius, gradientColors, gradientPositions, gradientType);
      }
    }

    /**
     * No bit is tested for radius at position 2, so radius always passes through as given; mask 8
     * alone nulls backgroundColor at position 3.
     */
    public static byte[] roundCornerBitmap(WidgetBitmapRenderer renderer, int width, int height,
                                           float radius, Integer backgroundColor, int[] gradientColors,
                                           float[] gradientPositions, GradientType gradientType, int
                                                   defaultMask, Object superCallMarker) {
      if (superCallMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not " +
                "supported in this target, function: roundCornerBitmap");
      } else {
        if ((8 & defaultMask) != 0) {
          backgroundColor = null;
        }

        if ((16 & defaultMask) != 0) {
          gradientColors = null;
        }

        if ((32 & defaultMask) != 0) {
          gradientPositions = null;
        }

        if ((64 & defaultMask) != 0) {
          gradientType = GradientType.LINEAR;
        }

        return renderer.roundCornerBitmap(width, height, radius, backgroundColor, gradientColors, gradientPositions, gradientType);
      }
    }

        /**
         * Only gradientType, at position 3, has a default: mask 8 swaps it for LINEAR, while
         * width, height and radius always pass through.
         */
        public static byte[] setGradientMaskLayer(WidgetBitmapRenderer renderer, float width, float height,
                                                  float radius,
        GradientType gradientType, int defaultMask, Object superCallMarker) {
      if (superCallMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not " +
                "supported in this target, function: setGradientMaskLayer");
      } else {
        if ((8 & defaultMask) != 0) {
          gradientType = GradientType.LINEAR;
        }

        return renderer.setGradientMaskLayer(width, height, radius, gradientType);
      }
    }

    /**
     * Bit 16 replaces iconColor with -1; no other bit changes anything.
     */
    public static byte[] getFontIcon(WidgetBitmapRenderer renderer, int imageWidth, int imageHeight,
                                     BrandType brand, String iconName, int iconColor, int defaultMask, Object superCallMarker) {
      if (superCallMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not " +
                "supported in this target, function: getFontIcon");
      } else {
        if ((16 & defaultMask) != 0) {
          iconColor = -1;
        }

        return renderer.getFontIcon(imageWidth, imageHeight, brand, iconName, iconColor);
      }
    }
  }
}
