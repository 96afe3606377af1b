package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The head unit's audio connections: an app's entertainment or interrupt channel, requested and
 * closed; the head unit grants, denies or deactivates it and asks for player states, which go to
 * the listener of the connection's handle.
 */
public class AudioAdapter {

    /** The head unit's answers for one audio connection. */
    public interface Listener {
        void onConnectionGranted(BMWRemoting.AVConnectionType type);

        void onConnectionDenied(BMWRemoting.AVConnectionType type);

        void onConnectionDeactivated(BMWRemoting.AVConnectionType type);

        void onRequestPlayerState(BMWRemoting.AVConnectionType type, BMWRemoting.AVPlayerState state);

        void onMultimediaButtonEvent(BMWRemoting.AVButtonEvent event);
    }

    private final RemoteProxy mProxy;
    private final Map<Integer, Listener> mListeners = new ConcurrentHashMap<Integer, Listener>();

    public AudioAdapter(RemoteProxy proxy) {
        mProxy = proxy;
    }

    public int create(String appId, String name, Listener listener) {
        try {
            int handle = mProxy.openResource(appId, name);
            mListeners.put(handle, listener);
            return handle;
        } catch (Exception e) {
            throw EtchCarConnection.failure("av create", e);
        }
    }

    public void requestConnection(int handle, BMWRemoting.AVConnectionType type) {
        try {
            mProxy.setAvConnection(handle, type);
        } catch (Exception e) {
            throw EtchCarConnection.failure("av requestConnection", e);
        }
    }

    public void closeConnection(int handle, BMWRemoting.AVConnectionType type) {
        try {
            mProxy.setConnectionType(handle, type);
        } catch (Exception e) {
            throw EtchCarConnection.failure("av closeConnection", e);
        }
    }

    public void dispose(int handle) {
        mListeners.remove(handle);
        try {
            mProxy.releaseResource(handle);
        } catch (Exception e) {
            throw EtchCarConnection.failure("av dispose", e);
        }
    }

    /** The listener of the audio connection handle, or null. */
    public Listener getListener(Integer handle) {
        return handle != null ? mListeners.get(handle) : null;
    }

    /** The listeners of all audio connections (multimedia buttons go to each). */
    public Iterable<Listener> getListeners() {
        return mListeners.values();
    }
}
