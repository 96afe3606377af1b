/*
 * Declares renderers that return widget images as byte arrays: a car image, a progress bar, a car
 * drawn with colors from a WidgetColorDataModel, and a gradient background. Each is sized by
 * width, height and an imageScale factor, and the nested defaults class lets callers leave out the
 * gradient type.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.model.GradientType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType;
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel;

public interface WidgetImageRenderer {

  public byte[] renderCarImage( float width, float height, BrandType brand,
                                float imageScale);

  byte[] renderProgressBar(float width, float height, float imageScale);

  byte[] renderColoredCar(WidgetColorDataModel colorData, float width, float height, BrandType brand, float imageScale);

  /**
   * This method takes height before width, the reverse of the other three methods.
   */
  byte[] widgetGradientBackground(float height, float width,
                                  float imageScale, GradientType gradientType);

    public abstract

    class WidgetImageRendererDefaults {
      /**
       * Mask bit 8 marks gradientType, the fourth argument after the renderer, and swaps it for
       * LINEAR. No other bit changes anything, and a non-null marker throws.
       */
      public static byte[] widgetGradientBackground(WidgetImageRenderer renderer, float height, float width,
                                                    float imageScale, GradientType
                                                            gradientType, int defaultMask, Object
                                                            superCallMarker) {
        if (superCallMarker != null) {
          throw new UnsupportedOperationException("Super calls with default arguments not " +
                  "supported in this target, function: widgetGradientBackground");
        } else {
          if ((8 & defaultMask) != 0) {
            gradientType = GradientType.LINEAR;
          }
          return renderer.widgetGradientBackground(height, width, imageScale, gradientType);
        }
      }
    }
}
