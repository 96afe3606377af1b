/*
 * Holds one mutable flag recording whether a connection has been made; it starts false.
 */
package com.example.im_plugin.model;

public class ConnectStatus {
    //是否链接过
    private boolean hadConnect = false;

    public boolean getConnectStatus() {
        return hadConnect;
    }

    public void setConnectStatus(boolean hadConnect) {
        this.hadConnect = hadConnect;
    }
}
