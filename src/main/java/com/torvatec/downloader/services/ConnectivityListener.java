/*
 * Callback contract that receives one boolean whenever connectivity changes.
 */
package com.torvatec.downloader.services;

public interface ConnectivityListener {

  void onConnectivityChanged(boolean isConnected);
}
