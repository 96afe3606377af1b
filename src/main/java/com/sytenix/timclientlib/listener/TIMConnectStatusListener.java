/*
 * Receives each connection state change, from connecting through reconnecting, disconnecting, data
 * sync and kick-out.
 */
package com.sytenix.timclientlib.listener;

/**
 * 连接状态监听接口
 */
public interface TIMConnectStatusListener {
    void onConnecting();

    void onConnected();

    void onReConnecting();

    void onReconnected();

    void onDisconnected();

    void onDataSyncing();

    void onDataSynced();

    void onKickOut();
}
