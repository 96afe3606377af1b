/*
 * Supplies a text value and translates a string id into text.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface StringProvider {

    String getText();

    String translate(String id);
}
