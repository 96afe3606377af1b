/*
 * Declares what a car application's assets must supply: manifest values as strings, icons as byte
 * arrays, RHMI text, image and custom widget databases as resource lists, and files opened as
 * streams; each method that reads files declares IOException.
 */
package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.CarApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A car application's assets: its manifest data, icons, RHMI databases and UI description.
 */
public interface ICarAssetManager {

    byte[] getAppIcon();

    /**
     * Declares ClassNotFoundException, so callers must handle an application class name that
     * cannot be resolved to a CarApplication subclass.
     */
    Class<? extends CarApplication> getApplicationClass() throws ClassNotFoundException;

    List<String> getCarActivities() throws IOException;

    String getCarApplicationHashString();

    String getCarApplicationInfo();

    String getCarApplicationInitialStatus();

    String getCarApplicationMainAction();

    String getCarApplicationSettingsAction();

    List<RhmiResource> getCustomWidgetDbFileResources() throws IOException;

    List<RhmiResource> getImageDbFileResources() throws IOException;

    byte[] getRhmiAppIcon();

    List<RhmiResource> getTextDbFileResources() throws IOException;

    InputStream open(String fileName) throws IOException;

    InputStream openGuiDescriptionFile(String name) throws IOException;

    InputStream openP7BFile() throws IOException;
}
