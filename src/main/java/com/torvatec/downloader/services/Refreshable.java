/*
 * Single-method contract for anything that can be asked to refresh.
 */
package com.torvatec.downloader.services;

public interface Refreshable {
    void refresh();
}
