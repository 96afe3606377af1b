/*
 * Single-method contract that returns one string value per call.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface ValueSupplier {
    String getValue();
}
