/*
 * Maps an int color identifier to an int color value.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface ColorValueProvider {
    int getColorValue(int colorId);
}
