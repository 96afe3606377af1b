/*
 * Declares a closeable sink that takes byte chunks and may throw H265NativeException.
 */
package app.h265;

import com.torvatec.sde_mybmw_extensions.h265.H265NativeException;

import java.io.Closeable;

public interface H265Stream extends Closeable {
    void add(byte[] data) throws H265NativeException;
}
